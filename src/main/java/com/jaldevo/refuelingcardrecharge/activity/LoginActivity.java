/*
 * Signs a user in with phone number and password. On success it stores the returned profile in
 * shared preferences and opens MainActivity. A login tap is gated by ButtonUtils.isClickAccepted,
 * then the trimmed inputs are checked and copied into the phoneNum and password fields, which
 * login() posts. The other two buttons open ForgetPasswordActivity and RegisterActivity with the
 * same slide transition. IncomeRecordActivity reads the "id" value saved here.
 */
package com.jaldevo.refuelingcardrecharge.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jaldevo.refuelingcardrecharge.MainActivity;
import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.base.BaseActivity;
import com.jaldevo.refuelingcardrecharge.bean.LoginBean;
import com.jaldevo.refuelingcardrecharge.utils.ButtonUtils;
import com.jaldevo.refuelingcardrecharge.utils.SharedPreferencesUtils;
import com.jaldevo.refuelingcardrecharge.utils.SoftInputUtils;
import com.jaldevo.refuelingcardrecharge.utils.StringUtils;
import com.jaldevo.refuelingcardrecharge.utils.ToastUtils;
import com.jaldevo.refuelingcardrecharge.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 登陆
 */

public class LoginActivity extends BaseActivity {

    @BindView(R.id.et_phoneNum)
    EditText etPhoneNum;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_login)
    TextView tvLogin;

    @BindView(R.id.tv_forget_password)
    TextView tvForgetPassword;
    @BindView(R.id.tv_register)
    TextView tvRegister;

    /**
     * The activity itself, cast to Activity for the loading dialog and keyboard hiding.
     */
    private Context mContext = this;

    private boolean isCheck = true;
    /**
     * Filled just before login() and read by it; null until the first accepted login tap.
     */
    private String phoneNum;
    private String password;

    /**
     * Last parsed login reply; its data and profile object supply every stored value.
     */
    private LoginBean loginBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initData() {
    }

    @OnClick({R.id.tv_login, R.id.tv_forget_password, R.id.tv_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                // The keyboard is hidden on every login tap, even one the click gate below
                // rejects.
                SoftInputUtils.hideSoftInput(this);
                // When isClickAccepted returns false, the tap is ignored: nothing is validated and
                // no request is sent.
                if (ButtonUtils.isClickAccepted()){
                    phoneNum = etPhoneNum.getText().toString().trim();
                    password = etPassword.getText().toString().trim();
                    // Checks stop at the first failure: empty number, bad number format, empty
                    // password, then the password rule.
                    if (phoneNum.equals("")) {
                        ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_phoneNum));
                        return;
                    }
                    if (!StringUtils.isPhoneNumberValid(phoneNum)) {
                        ToastUtils.showToast(mContext, getResources().getString(R.string.phoneNum_error));
                        return;
                    }
                    if (password.equals("")) {
                        ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_password));
                        return;
                    }
                    // A non-empty password must also pass StringUtils.isPassword. If it fails, the
                    // please_input_letter_num prompt is shown.
                    if (!StringUtils.isPassword(password)) {
                        ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_letter_num));
                        return;
                    }
                    login();
                }
                break;
            case R.id.tv_forget_password:
                // Opens the reset screen without finishing this one, so closing the reset screen
                // returns here.
                Intent intent1 = new Intent(mContext, ForgetPasswordActivity.class);
                startActivity(intent1);
                overridePendingTransition(R.anim.translatein, R.anim.translateout);
                break;
            case R.id.tv_register:
                // Only the register path hides the keyboard before navigating; the forgot-password
                // path leaves it as it is.
                SoftInputUtils.hideSoftInput((Activity) mContext);
                Intent intent = new Intent(mContext, RegisterActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.translatein, R.anim.translateout);
                break;
        }
    }

    /**
     * Posts the fields copied by onViewClicked, with a loading dialog open until a reply or error
     * arrives.
     */
    private void login() {
        ViewUtils.createLoadingDialog((Activity) mContext, getString(R.string.logining));
        OkHttpUtils
                .post()
                .url("https://api.fuelcard.example/jiekouapi/Public/jiayou_api/index.php?service=Login.UserLogin")
                .addParams("mobile", phoneNum)
                .addParams("password", password)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A transport error closes the dialog and leaves the user on this screen
                        // to retry.
                        ViewUtils.cancelLoadingDialog();
                        ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The dialog is closed only when a non-null body arrives.
                        if (response != null) {
                            ViewUtils.cancelLoadingDialog();
                            try {
                                loginBean = JSON.parseObject(response, LoginBean.class);
                                // Success needs both ret 200 and a data msgcode of 0. A non-200
                                // ret shows the top-level message; any other msgcode shows the
                                // data message.
                                if (loginBean.getRet() == 200) {
                                    if (loginBean.getData().getMsgcode() == 0) {
                                        // Each profile field is saved under its own key. The real
                                        // name goes under "rela_name" and the member level under
                                        // "level", so readers must use exactly these keys.
                                        SharedPreferencesUtils.saveString(mContext, "id", loginBean.getData().getShuju().getUser_id());
                                        SharedPreferencesUtils.saveString(mContext, "rela_name", loginBean.getData().getShuju().getReal_name());
                                        SharedPreferencesUtils.saveString(mContext, "mobile", loginBean.getData().getShuju().getMobile());
                                        SharedPreferencesUtils.saveString(mContext, "daili_level", loginBean.getData().getShuju().getDaili_level());
                                        SharedPreferencesUtils.saveString(mContext, "level", loginBean.getData().getShuju().getHuiyuan_level());
                                        SharedPreferencesUtils.saveString(mContext, "userMoney", loginBean.getData().getShuju().getUser_money());
                                        SharedPreferencesUtils.saveString(mContext, "headImage", loginBean.getData().getShuju().getHead_pic());
                                        SharedPreferencesUtils.saveString(mContext, "idCardNum", loginBean.getData().getShuju().getShenfen());
                                        SharedPreferencesUtils.saveString(mContext, "renzheng", loginBean.getData().getShuju().getRenzheng());

                                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                        // Only the exact string "1" in the profile's tanchu value
                                        // adds the boolean extra "tan"; any other value, or null,
                                        // leaves it out.
                                        if ("1".equals(loginBean.getData().getShuju().getTanchu())){
                                            intent.putExtra("tan", true);
                                        }
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.translatein, R.anim.translateout);
                                        // Finishing after starting MainActivity takes the login
                                        // screen off the back stack, so pressing back from
                                        // MainActivity does not return here.
                                        LoginActivity.this.finish();
                                    } else {
                                        ToastUtils.showToast(mContext, loginBean.getData().getMsg());
                                    }
                                } else {
                                    ToastUtils.showToast(mContext, loginBean.getMsg());
                                }
                            } catch (Exception e) {
                                // A reply that fails to parse, or one missing data or its profile
                                // object, ends here with the generic failure toast, and nothing is
                                // saved.
                                e.printStackTrace();
                                ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                            }

                        }
                    }
                });


    }
}
