/*
 * Lets a user reset a forgotten password by phone. One button asks the server to send an SMS code
 * to the entered number and starts the countdown on that button. The other button checks the phone
 * number, the code and the new password typed twice, then posts them to the reset service. Each
 * click handler copies the view text into member strings first, and http() and obtainCode() send
 * those members. Replies are parsed with fastjson: a reply counts as success only when ret is 200
 * and data's msgcode is 0, and only a successful reset closes the screen.
 */
package com.jaldevo.refuelingcardrecharge.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.base.BaseActivity;
import com.jaldevo.refuelingcardrecharge.bean.BaseJsonBean;
import com.jaldevo.refuelingcardrecharge.bean.ObtainCodeBean;
import com.jaldevo.refuelingcardrecharge.utils.SoftInputUtils;
import com.jaldevo.refuelingcardrecharge.utils.StringUtils;
import com.jaldevo.refuelingcardrecharge.utils.TimeCountUtil;
import com.jaldevo.refuelingcardrecharge.utils.ToastUtils;
import com.jaldevo.refuelingcardrecharge.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 忘记密码
 */

public class ForgetPasswordActivity extends BaseActivity {
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.tv_obtain_code)
    TextView tvObtainCode;
    @BindView(R.id.tv_submit)
    TextView btnSubmit;
    @BindView(R.id.et_phoneNum)
    EditText etPhoneNum;
    @BindView(R.id.et_verification_code)
    EditText etVerificationCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_second_password)
    EditText etSecondPassword;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Countdown helper bound to tvObtainCode. initData builds it, the code button starts it, and
     * onDestroy cancels it and then clears it, so it must exist before either of those runs.
     */
    private TimeCountUtil timer;

    /**
     * The activity itself, kept as a Context and cast to Activity where the timer, the loading
     * dialog and keyboard hiding need one.
     */
    private Context mContext = this;

    /**
     * Snapshot of the form fields, taken at click time. The network methods read these strings,
     * not the EditTexts, so they only hold what the latest click copied.
     */
    private String phoneNum = "";
    private String verificationCode = "";
    private String onePassword = "";
    private String twoPassword = "";
    private String message = "";

    private int code;

    /**
     * Last parsed reply from the reset request; each response replaces it.
     */
    private BaseJsonBean bean;
    /**
     * Last parsed reply from the SMS code request.
     */
    private ObtainCodeBean obtainCodeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void initData() {
        setTopView(true);
        tvTitle.setText(getResources().getString(R.string.back_password));
        timer = null;
        // Binding the timer to tvObtainCode lets timer.start() in onViewClicked act on that button
        // without touching the view again.
        timer = new TimeCountUtil((Activity) mContext, 60000, 1000, tvObtainCode);

    }

    @OnClick({R.id.tv_obtain_code, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_obtain_code:
                // Only the phone number is needed to request a code. Trimming removes surrounding
                // spaces before the empty check and the format check.
                phoneNum = etPhoneNum.getText().toString().trim();
                if (phoneNum.equals("")) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_phoneNum));
                    return;
                }
                if (!StringUtils.isPhoneNumberValid(phoneNum)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.phoneNum_error));
                    return;
                }
                // The countdown starts before the request goes out and does not wait for its
                // result, so the button counts down even when sending fails.
                timer.start();
                obtainCode();
                break;
            case R.id.tv_submit:
                // The keyboard is hidden before any check, so it is dismissed even when validation
                // stops the submit.
                SoftInputUtils.hideSoftInput((Activity) mContext);
                phoneNum = etPhoneNum.getText().toString().trim();
                verificationCode = etVerificationCode.getText().toString().trim();
                onePassword = etPassword.getText().toString().trim();
                twoPassword = etSecondPassword.getText().toString().trim();
                // Checks run in form order and stop at the first failure, so each tap shows at
                // most one toast. For example, a 6-character password with a different
                // confirmation passes the length check and stops at the equality test.
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_phoneNum));
                    return;
                }
                if (!StringUtils.isPhoneNumberValid(phoneNum)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.phoneNum_error));
                    return;
                }
                if (TextUtils.isEmpty(verificationCode)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_code));
                    return;
                }
                if (TextUtils.isEmpty(onePassword)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_password));
                    return;
                }
                // Minimum length is 6 after trimming: "abc12" (5) is rejected and "abc123" (6)
                // passes. No other rule on the characters is applied here.
                if (onePassword.length() < 6) {
                    ToastUtils.showToast(mContext, getString(R.string.password_length));
                    return;
                }
                if (TextUtils.isEmpty(twoPassword)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_second_password));
                    return;
                }
                // Both strings were trimmed, so entries that differ only in surrounding spaces
                // count as equal.
                if (!twoPassword.equals(onePassword)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.password_not_equally));
                    return;
                }
                http();
                break;
        }
    }

    /**
     * Posts the reset form built from the member strings, so onViewClicked must fill them first. A
     * loading dialog is shown while the request runs.
     */
    private void http() {
        ViewUtils.createLoadingDialog((Activity) mContext, getString(R.string.loading));
        OkHttpUtils
                .post()
                .url("https://api.fuelcard.example/jiekouapi/Public/jiayou_api/index.php?service=Login.UserResetPass")
                .addParams("mobile", phoneNum)
                .addParams("new_pass", onePassword)
                .addParams("repassword", twoPassword)
                .addParams("phoneCode", verificationCode)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a transport error the dialog is closed and a generic failure toast is
                        // shown. The form stays filled, so the user can retry.
                        ViewUtils.cancelLoadingDialog();
                        ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            ViewUtils.cancelLoadingDialog();
                            try {
                                bean = JSON.parseObject(response, BaseJsonBean.class);
                                // ret 200 means the service handled the call. msgcode 0 inside
                                // data then marks a successful reset; any other code shows the
                                // server's data message and keeps the screen open.
                                if (bean.getRet() == 200) {
                                    if (bean.getData().getMsgcode() == 0) {
                                        // Success closes the screen and shows the server's
                                        // message. Every other outcome leaves the form in place
                                        // for correction.
                                        ForgetPasswordActivity.this.finish();
                                        ToastUtils.showToast(mContext, bean.getData().getMsg());
                                    } else {
                                        ToastUtils.showToast(mContext, bean.getData().getMsg());
                                    }
                                } else {
                                    ToastUtils.showToast(mContext, bean.getMsg());
                                }

                            } catch (Exception e) {
                                // A body that fastjson cannot parse, or a reply without a data
                                // object, ends up here and gets the generic failure toast.
                                e.printStackTrace();
                                ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                            }

                        }

                    }
                });
    }

    /**
     * Sends phoneNum as a GET query parameter. Unlike http(), it opens no loading dialog, and
     * every reply only produces a toast.
     */
    private void obtainCode() {
        OkHttpUtils
                .get()
                .url("https://api.fuelcard.example/jiekouapi/Public/jiayou_api/index.php?service=Login.SendSmsDy")
                .addParams("mobile", phoneNum)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            ViewUtils.cancelLoadingDialog();
                            try {
                                obtainCodeBean = JSON.parseObject(response, ObtainCodeBean.class);
                                // A non-200 ret shows the top-level message. Both msgcode branches
                                // show the data message, so the outcome is told to the user only
                                // through the server's text.
                                if (obtainCodeBean.getRet() == 200){
                                    if (obtainCodeBean.getData().getMsgcode() == 0){
                                        ToastUtils.showToast(mContext, obtainCodeBean.getData().getMsg());
                                    }else {
                                        ToastUtils.showToast(mContext, obtainCodeBean.getData().getMsg());
                                    }
                                }else {
                                    ToastUtils.showToast(mContext, obtainCodeBean.getMsg());
                                }

                            } catch (Exception e) {
                                // A parse failure is only logged; the user sees no message.
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }


    @Override
    protected void onDestroy() {
        // Stops the countdown so it no longer updates tvObtainCode once the screen is destroyed.
        // This relies on initData having created the timer.
        timer.cancel();
        timer = null;
        super.onDestroy();
    }

    /**
     * 返回
     *
     * @param view
     */
    public void onBack(View view) {
        // The keyboard is hidden before closing, as in the submit path.
        SoftInputUtils.hideSoftInput((Activity) mContext);
        finish();
    }

}
