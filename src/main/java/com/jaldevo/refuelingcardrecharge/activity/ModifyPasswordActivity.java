/*
 * Changes a password after SMS verification. The get-code button checks the phone number, starts a
 * 60-second countdown on itself and requests an SMS code. Submit reads all four inputs, validates
 * them in order and posts the change; on success the screen closes. The countdown timer is created
 * in initData and cancelled in onDestroy.
 */
package com.jaldevo.refuelingcardrecharge.activity;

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
import com.jaldevo.refuelingcardrecharge.utils.ScreenUtils;
import com.jaldevo.refuelingcardrecharge.utils.SoftInputUtils;
import com.jaldevo.refuelingcardrecharge.utils.StringUtils;
import com.jaldevo.refuelingcardrecharge.utils.TimeCountUtil;
import com.jaldevo.refuelingcardrecharge.utils.ToastUtils;
import com.jaldevo.refuelingcardrecharge.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 修改密码
 */
public class ModifyPasswordActivity extends BaseActivity {

    /**
     * Status-bar spacer; initData makes it visible and sets its height to the status bar height.
     */
    @BindView(R.id.view_top_status_one)
    View topView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_phoneNum)
    EditText etPhoneNum;
    @BindView(R.id.tv_obtain_code)
    TextView tvObtainCode;
    @BindView(R.id.et_verification_code)
    EditText etVerificationCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_second_password)
    EditText etSecondPassword;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    /**
     * The input fields start empty and are re-read from the inputs on every click.
     */
    private String phoneNum = "";
    private String verificationCode = "";
    private String oldPassword = "";
    private String newPassword = "";

    /**
     * Holds the latest parsed reply to the code request.
     */
    private ObtainCodeBean obtainCodeBean;
    /**
     * Countdown driving the get-code button; created in initData and cancelled in onDestroy.
     */
    private TimeCountUtil timer;
    /**
     * Holds the latest parsed reply to the password change.
     */
    private BaseJsonBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_password;
    }

    @Override
    public void initData() {
        topView.setVisibility(View.VISIBLE);
        int height = ScreenUtils.getStatusBarHeight(mInstance);
        topView.setLayoutParams(new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, height));

        tvTitle.setText(getString(R.string.modify_password));
        timer = null;
        // Runs for 60000 ms and ticks every 1000 ms, so the button counts through 60 ticks before
        // the countdown ends.
        timer = new TimeCountUtil(mInstance, 60000L, 1000L, tvObtainCode);
    }

    @OnClick({R.id.tv_obtain_code, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_obtain_code:
                phoneNum = etPhoneNum.getText().toString().trim();
                // The value is trimmed first, so input made only of spaces counts as empty.
                if (phoneNum.equals("")) {
                    ToastUtils.showToast(mInstance, getResources().getString(R.string.please_input_phoneNum));
                    return;
                }
                if (!StringUtils.isPhoneNumberValid(phoneNum)) {
                    ToastUtils.showToast(mInstance, getResources().getString(R.string.phoneNum_error));
                    return;
                }
                // The countdown starts before the request is sent, so it runs even when the
                // request fails.
                timer.start();
                obtainCode();
                break;
            case R.id.tv_submit:
                // Hides the keyboard so the toasts below are not hidden behind it.
                SoftInputUtils.hideSoftInput(ModifyPasswordActivity.this);
                phoneNum = etPhoneNum.getText().toString().trim();
                verificationCode = etVerificationCode.getText().toString().trim();
                oldPassword = etPassword.getText().toString().trim();
                // The first password field is sent as oldPassword and the second as newPassword.
                newPassword = etSecondPassword.getText().toString().trim();


                // Each failing check shows a toast and returns before any request. For example, a
                // valid phone, code "1234" and old password "abc12" (five characters) stop at the
                // length check.
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showToast(mInstance, getResources().getString(R.string.please_input_phoneNum));
                    return;
                }

                if (!StringUtils.isPhoneNumberValid(phoneNum)) {
                    ToastUtils.showToast(mInstance, getResources().getString(R.string.phoneNum_error));
                    return;
                }

                if (TextUtils.isEmpty(verificationCode)) {
                    ToastUtils.showToast(mInstance, getResources().getString(R.string.please_input_code));
                    return;
                }

                if (TextUtils.isEmpty(oldPassword)) {
                    ToastUtils.showToast(mInstance, getResources().getString(R.string.please_input_oldPassword));
                    return;
                }

                // The length is counted after trimming, so surrounding spaces do not count toward
                // the minimum of 6.
                if (oldPassword.length() < 6) {
                    ToastUtils.showToast(mInstance, getString(R.string.password_length));
                    return;
                }

                if (TextUtils.isEmpty(newPassword)) {
                    ToastUtils.showToast(mInstance, getResources().getString(R.string.please_input_newPassword));
                    return;
                }

                if (newPassword.length() < 6) {
                    ToastUtils.showToast(mInstance, getString(R.string.password_length));
                    return;
                }

                http();
                break;
        }
    }

    /**
     * Posts the phone, both passwords and the SMS code, with a loading dialog shown until a reply
     * arrives.
     */
    private void http() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading));
        OkHttpUtils.post()
                .url("https://www.fuelcard.example/jiekouapi/Public/jiayou_api/index.php?service=Login.UserChangePassword")
                .addParams("mobile", phoneNum)
                .addParams("oldPassword", oldPassword)
                .addParams("newPassword", newPassword)
                .addParams("phoneCode", verificationCode)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViewUtils.cancelLoadingDialog();
                        // On a network failure the screen stays open, so the user can retry.
                        ToastUtils.showToast(mInstance, getResources().getString(R.string.request_server_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            ViewUtils.cancelLoadingDialog();
                            try {
                                bean = JSON.parseObject(response, BaseJsonBean.class);
                                if (bean.getRet() == 200) {
                                    // Success needs ret 200 and data msgcode 0. The screen
                                    // finishes, and the server message is still toasted through
                                    // mInstance.
                                    if (bean.getData().getMsgcode() == 0) {
                                        finish();
                                        ToastUtils.showToast(mInstance, bean.getData().getMsg());
                                    } else {
                                        ToastUtils.showToast(mInstance, bean.getData().getMsg());
                                    }
                                } else {
                                    ToastUtils.showToast(mInstance, bean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showToast(mInstance, getResources().getString(R.string.request_server_fail));
                            }
                        }
                    }
                });
    }

    //获取验证码
    private void obtainCode() {
        // Sends the phone number as a GET parameter; the reply only produces a toast and changes
        // no other state.
        OkHttpUtils.get()
                .url("https://www.fuelcard.example/jiekouapi/Public/jiayou_api/index.php?service=Login.SendSmsDy")
                .addParams("mobile", phoneNum)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(mInstance, getResources().getString(R.string.request_server_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            ViewUtils.cancelLoadingDialog();
                            try {
                                obtainCodeBean = JSON.parseObject(response, ObtainCodeBean.class);
                                if (obtainCodeBean.getRet() == 200) {
                                    // Both branches toast the server's data message, so success
                                    // and rejection look the same apart from the text.
                                    if (obtainCodeBean.getData().getMsgcode() == 0) {
                                        ToastUtils.showToast(mInstance, obtainCodeBean.getData().getMsg());
                                    } else {
                                        ToastUtils.showToast(mInstance, obtainCodeBean.getData().getMsg());
                                    }
                                } else {
                                    ToastUtils.showToast(mInstance, obtainCodeBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showToast(mInstance, getResources().getString(R.string.request_server_fail));
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from updating the button after the activity is gone.
        timer.cancel();
        timer = null;
        super.onDestroy();
    }

    public void onBack(View view) {
        // Hides the keyboard before finishing, so it does not stay open over the previous screen.
        SoftInputUtils.hideSoftInput(mInstance);
        finish();
    }
}
