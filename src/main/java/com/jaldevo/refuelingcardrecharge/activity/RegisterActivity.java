/*
 * Registers a new account from a phone number, SMS code, password and confirmation, invitation
 * code and an agreement checkbox. initData creates a 60-second countdown bound to the get-code
 * text. Tapping get-code validates the phone, starts the countdown and sends a GET for the SMS
 * code. Tapping register hides the keyboard, reads and trims every field, and checks them in a
 * fixed order, stopping at the first failure with a toast. When all checks pass, it posts every
 * value to the server; success closes the screen. onDestroy cancels the countdown.
 */
package com.jaldevo.refuelingcardrecharge.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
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
 * 注册activity
 */
public class RegisterActivity extends BaseActivity {
    @BindView(R.id.et_phoneNum)
    EditText etPhoneNum;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_confirm_password)
    EditText etConfirmPassword;
    @BindView(R.id.et_invitation_code)
    EditText etInvitationCode;
    @BindView(R.id.ck_agree)
    CheckBox ckAgree;
    @BindView(R.id.tv_obtain_code)
    TextView tvObtainCode;
    /**
     * Created in initData and cancelled in onDestroy, so initData must have run before the
     * activity is destroyed.
     */
    private TimeCountUtil timer; //定时器
    private String phoneNum;
    private String verificationCode;
    private String onePassword;
    private String twoPassword;
    private String invite_code;
    /**
     * The activity itself, cast to Activity where the keyboard helper and loading dialog need one.
     */
    private Context mContext = this;
    private ObtainCodeBean obtainCodeBean;
    /**
     * Last parsed registration response; obtainCodeBean plays the same role for the SMS request.
     */
    private BaseJsonBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick({R.id.tv_obtain_code, R.id.tv_registration_agreement, R.id.tv_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_obtain_code://获取验证码
                // The number is trimmed before the empty and format checks, so input made only of
                // spaces counts as empty.
                phoneNum = etPhoneNum.getText().toString().trim();
                if (phoneNum.equals("")){
                    ToastUtils.showToast(mContext,getResources().getString(R.string.please_input_phoneNum));
                }else {
                    if (!StringUtils.isPhoneNumberValid(phoneNum)){
                        ToastUtils.showToast(mContext,getResources().getString(R.string.phoneNum_error));
                    }else {
                        // The countdown starts as soon as the phone passes validation, before the
                        // request goes out, and keeps running whether the request succeeds or
                        // fails.
                        timer.start();
                        obtainCode();
                    }
                }
                break;
            case R.id.tv_registration_agreement://注册协议
                startActivity(new Intent(mContext,RegisterAgreementActivity.class));
                break;
            case R.id.tv_register://注册
                // The keyboard is hidden before validation, so it is closed whatever the outcome.
                SoftInputUtils.hideSoftInput((Activity) mContext);
                phoneNum = etPhoneNum.getText().toString().trim();
                verificationCode = etCode.getText().toString().trim();
                onePassword = etPassword.getText().toString().trim();
                twoPassword = etConfirmPassword.getText().toString().trim();
                invite_code = etInvitationCode.getText().toString().trim();


                // Check order: phone present, phone format, code present, password present,
                // password at least 6 characters, confirmation present, confirmation equal,
                // invitation code present, agreement ticked. Example: the password "  abc12 "
                // trims to "abc12", which is 5 characters, so the length toast appears.
                if (TextUtils.isEmpty(phoneNum)){
                    ToastUtils.showToast(mContext,getResources().getString(R.string.please_input_phoneNum));
                }else {
                    if (!StringUtils.isPhoneNumberValid(phoneNum)){
                        ToastUtils.showToast(mContext,getResources().getString(R.string.phoneNum_error));
                    }else {
                        if (TextUtils.isEmpty(verificationCode)){
                            ToastUtils.showToast(mContext,getResources().getString(R.string.please_input_code));
                        }else {
                            if (TextUtils.isEmpty(onePassword)){
                                ToastUtils.showToast(mContext,getResources().getString(R.string.please_input_password));
                            }else {
                                if (onePassword.length() < 6){
                                    ToastUtils.showToast(mContext,getString(R.string.password_length));
                                }else {
                                    if (TextUtils.isEmpty(twoPassword)){
                                        ToastUtils.showToast(mContext,getResources().getString(R.string.please_input_second_password));
                                    }else {
                                        // Both passwords were trimmed, so " abc123" and "abc123"
                                        // count as equal.
                                        if (!twoPassword.equals(onePassword)){
                                            ToastUtils.showToast(mContext,getResources().getString(R.string.password_not_equally));
                                        }else {
                                            if (TextUtils.isEmpty(invite_code)){
                                                ToastUtils.showToast(mContext,getResources().getString(R.string.input_invitation_code));
                                            }else {
                                                if (!ckAgree.isChecked()){
                                                    ToastUtils.showToast(mContext,getResources().getString(R.string.agree_agreement));
                                                }else {
                                                    register();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Sends the phone, both password copies, the SMS code and the invitation code, with a loading
     * dialog shown until a response arrives.
     */
    private void register() {
        ViewUtils.createLoadingDialog((Activity) mContext, getString(R.string.loading));
        OkHttpUtils.post()
                .url("https://www.fuel-recharge.example/jiekouapi/Public/jiayou_api/index.php?service=Login.Zhuce")
                .addParams("mobile", phoneNum)
                .addParams("password", onePassword)
                .addParams("repassword", twoPassword)
                .addParams("phoneCode", verificationCode)
                .addParams("invitecode",invite_code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViewUtils.cancelLoadingDialog();
                        ToastUtils.showToast(mContext,getResources().getString(R.string.request_server_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            ViewUtils.cancelLoadingDialog();
                            try {
                                bean = JSON.parseObject(response, BaseJsonBean.class);
                                if (bean.getRet() == 200){
                                    if (bean.getData().getMsgcode() == 0){
                                        // Success closes the registration screen and shows the
                                        // server's message; a non-zero msgcode keeps the user here
                                        // with that message.
                                        finish();
                                        ToastUtils.showToast(mContext,bean.getData().getMsg());
                                    }else {
                                        ToastUtils.showToast(mContext,bean.getData().getMsg());
                                    }
                                }else {
                                    ToastUtils.showToast(mContext,bean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showToast(mContext,getResources().getString(R.string.request_server_fail));
                            }
                        }
                    }
                });
    }

    //获取验证码
    private void obtainCode(){
        // Requests an SMS code for phoneNum. Both msgcode branches below show the server's own
        // message, so the user sees its text whether or not the send succeeded.
        OkHttpUtils.get()
                .url("https://www.fuel-recharge.example/jiekouapi/Public/jiayou_api/index.php?service=Login.SendSmsDy")
                .addParams("mobile",phoneNum)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(mContext,getResources().getString(R.string.request_server_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            ViewUtils.cancelLoadingDialog();
                            try {
                                obtainCodeBean = JSON.parseObject(response, ObtainCodeBean.class);
                                if (obtainCodeBean.getRet() == 200){
                                    if (obtainCodeBean.getData().getMsgcode() == 0){
                                        ToastUtils.showToast(mContext,obtainCodeBean.getData().getMsg());
                                    }else {
                                        ToastUtils.showToast(mContext,obtainCodeBean.getData().getMsg());
                                    }
                                }else {
                                    ToastUtils.showToast(mContext,obtainCodeBean.getMsg());
                                }
                            } catch (Exception e) {
                                // Parse failures here are only printed; no toast is shown, unlike
                                // the registration request.
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initData() {
        timer = null;
        // 60000 ms in total with 1000 ms ticks, which gives 60 one-second updates on the get-code
        // text view.
        timer = new TimeCountUtil((Activity) mContext, 60000L, 1000L, tvObtainCode);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown before the activity is torn down so it no longer updates the view.
        timer.cancel();
        timer = null;
        super.onDestroy();
    }
}
