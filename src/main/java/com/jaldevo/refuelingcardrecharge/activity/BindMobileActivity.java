/*
 * Lets a logged-in user replace their bound mobile number in two steps: request an SMS
 * verification code, then submit the number and code together. initData reads the stored user id
 * and builds a 60-second countdown tied to the obtain-code view. A click on that view validates
 * the number, starts the countdown and calls obtainCode. A click on confirm validates both fields
 * and calls http, which saves the new number under "mobile" and closes the screen on success.
 * phoneNum and messageCode are shared between the click handler and the request callbacks, and the
 * timer is cancelled in onDestroy.
 */
package com.jaldevo.refuelingcardrecharge.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.base.BaseActivity;
import com.jaldevo.refuelingcardrecharge.bean.BaseJsonBean;
import com.jaldevo.refuelingcardrecharge.bean.ObtainCodeBean;
import com.jaldevo.refuelingcardrecharge.utils.SharedPreferencesUtils;
import com.jaldevo.refuelingcardrecharge.utils.SoftInputUtils;
import com.jaldevo.refuelingcardrecharge.utils.StringUtils;
import com.jaldevo.refuelingcardrecharge.utils.TimeCountUtil;
import com.jaldevo.refuelingcardrecharge.utils.ToastUtils;
import com.jaldevo.refuelingcardrecharge.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 绑定手机号Activity
 */

public class BindMobileActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_new_mobile)
    EditText etNewMobile;
    @BindView(R.id.tv_obtain_code)
    TextView tvObtainCode;
    @BindView(R.id.tv_sure1)
    TextView tvSure;

    /**
     * User id read from preferences key "id" in initData, with an empty default, and sent as
     * user_id when changing the number.
     */
    private String uid;
    /**
     * Set by the click handler just before each request, then read by the request builders and, on
     * success, saved by the http callback.
     */
    private String phoneNum;
    private String messageCode;

    /**
     * Created in initData, so clicks on the obtain-code view and onDestroy depend on initData
     * having run first.
     */
    private TimeCountUtil timer;
    private BaseJsonBean bean;
    private ObtainCodeBean obtainCodeBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_mobile;
    }

    @Override
    public void initData() {
        uid = SharedPreferencesUtils.getString(mInstance, "id", "");
        tvTitle.setText(getString(R.string.bind_mobile));

        timer = null;
        // 60 * 1000L = 60000 ms in total with a 1000 ms interval, which gives 60 one-second ticks;
        // the obtain-code view is handed to the countdown.
        timer = new TimeCountUtil(mInstance, 60 * 1000L, 1000L, tvObtainCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick({R.id.tv_obtain_code, R.id.tv_sure1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_obtain_code:
                // 获取手机号码判空
                phoneNum = etNewMobile.getText().toString().trim();
                // The input is trimmed first, so a field holding only spaces counts as empty and
                // shows the please-input toast.
                if (phoneNum.equals("")) {
                    ToastUtils.showToast(mInstance, getResources().getString(R.string.please_input_phoneNum));
                    return;
                }

                // 判断手机号是否为正确手机号
                if (!StringUtils.isPhoneNumberValid(phoneNum)) {
                    ToastUtils.showToast(mInstance, getResources().getString(R.string.phoneNum_error));
                    return;
                }

                // The countdown starts before the request is sent and does not depend on whether
                // the SMS request later succeeds.
                timer.start();
                obtainCode();

                break;
            case R.id.tv_sure1:
                // Both fields are read again here rather than reusing phoneNum from the
                // obtain-code click, so a number edited after requesting the code is the one
                // validated and sent.
                messageCode = etCode.getText().toString().trim();
                phoneNum = etNewMobile.getText().toString().trim();

                // Checks run in order (number empty, number format, code empty), and only the
                // first one that fails shows its toast.
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showToast(mInstance, getResources().getString(R.string.please_input_phoneNum));
                    return;
                }

                if (!StringUtils.isPhoneNumberValid(phoneNum)) {
                    ToastUtils.showToast(mInstance, getResources().getString(R.string.phoneNum_error));
                    return;
                }

                if (TextUtils.isEmpty(messageCode)) {
                    ToastUtils.showToast(mInstance, getString(R.string.input_verification_code));
                    return;
                }

                http();
                break;
        }
    }

    /**
     * 调用接口绑定新手机号
     */
    private void http() {
        // The loading dialog opened here is closed in both the error and the response callbacks.
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading));
        OkHttpUtils.get()
                .url("https://api.example/jiekouapi/Public/jiayou_api/index.php?service=Login.change_mobile")
                .addParams("user_id", uid)
                .addParams("mobile", phoneNum)
                .addParams("phoneCode", messageCode)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViewUtils.cancelLoadingDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ViewUtils.cancelLoadingDialog();
                        if (response != null) {
                            ViewUtils.cancelLoadingDialog();
                            try {
                                bean = JSON.parseObject(response, BaseJsonBean.class);
                                // Success needs two levels: ret 200 on the outer response and
                                // msgcode 0 inside data. For example, ret 200 with msgcode 1 only
                                // shows the server's message and keeps the screen open.
                                if (bean.getRet() == 200) {
                                    if (bean.getData().getMsgcode() == 0) {
                                        ToastUtils.showToast(mInstance, bean.getData().getMsg());
                                        // The new number is stored before finish so that any later
                                        // read of the "mobile" preference gets the updated value.
                                        SharedPreferencesUtils.saveString(mInstance, "mobile", phoneNum);
                                        finish();
                                    } else {
                                        ToastUtils.showToast(mInstance, bean.getData().getMsg());
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showToast(mInstance, getResources().getString(R.string.request_server_fail));
                            }
                        }
                    }
                });
    }

    /**
     * 调用接口获取验证码
     */
    private void obtainCode() {
        OkHttpUtils.get()
                .url("https://api.example/jiekouapi/Public/jiayou_api/index.php?service=Login.SendSmsDy")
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
                                // With ret 200 the data message is shown whatever the msgcode is;
                                // any other ret shows the top-level message instead.
                                if (obtainCodeBean.getRet() == 200) {
                                    if (obtainCodeBean.getData().getMsgcode() == 0) {
                                        ToastUtils.showToast(mInstance, obtainCodeBean.getData().getMsg());
                                    } else {
                                        ToastUtils.showToast(mInstance, obtainCodeBean.getData().getMsg());
                                    }
                                } else {
                                    ToastUtils.showToast(mInstance, obtainCodeBean.getMsg());
                                }
                            } catch (Exception e) {
                                // Parsing failures here are only printed, so the user sees no
                                // toast for them.
                                e.printStackTrace();
                            }
                        }
                    }
                });

    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it no longer ticks against the closing screen; the keyboard is
        // hidden before the base class teardown runs.
        timer.cancel();
        timer = null;
        SoftInputUtils.hideSoftInput(this);
        super.onDestroy();
    }
}
