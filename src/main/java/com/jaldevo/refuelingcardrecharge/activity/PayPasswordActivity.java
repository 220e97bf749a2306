/*
 * Resets the withdrawal (pay) password through SMS verification. The code button validates the
 * phone number, starts a 60-second countdown on itself and requests an SMS code. The submit button
 * validates all four fields in order and, only if every check passes, posts them to the reset
 * service. Input values are copied from the text fields into fields at click time and then read by
 * http() and obtainCode(), so those requests send what was on screen at the last click. The
 * countdown timer is created in initData and cancelled in onDestroy.
 */
package com.jaldevo.refuelingcardrecharge.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
 * 支付密码
 */

public class PayPasswordActivity extends BaseActivity {
    @BindView(R.id.view_top_status_one)
    View topView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_pay_phone)
    EditText etPhoneNum;
    @BindView(R.id.et_pay_code)
    EditText etVerificationCode;
    @BindView(R.id.tv_pay_code)
    TextView tvObtainCode;
    @BindView(R.id.et_pay_new)
    EditText etPassword;
    @BindView(R.id.et_pay_again)
    EditText etSecondPassword;
    @BindView(R.id.tv_pay_submit)
    TextView tvSubmit;
    /**
     * Created in initData and cancelled in onDestroy; onDestroy calls cancel without a null check,
     * so it relies on initData having run.
     */
    private TimeCountUtil timer;
    /**
     * Filled from the edit texts on each click, then read by the request methods; empty until the
     * first click.
     */
    private String phoneNum = "";
    private String verificationCode = "";
    private String onePassword = "";
    private String twoPassword = "";
    private ObtainCodeBean obtainCodeBean;
    private BaseJsonBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_password;
    }

    @Override
    public void initData() {
        topView.setVisibility(View.VISIBLE);
        // The spacer view gets exactly the status bar's height so the title bar sits below it.
        int height = ScreenUtils.getStatusBarHeight(mInstance);
        topView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        tvTitle.setText(getString(R.string.withdrawal_password));
        timer = null;
        // Counts down 60000 ms in 1000 ms ticks on tvObtainCode, which is 60 ticks.
        timer = new TimeCountUtil(mInstance, 60000L, 1000L, tvObtainCode);
    }

    /**
     * 返回
     *
     * @param view
     */
    public void onBack(View view) {
        SoftInputUtils.hideSoftInput(mInstance);
        finish();
    }

    /**
     * 获取验证码 提交
     *
     * @param view
     */
    @OnClick({R.id.tv_pay_code, R.id.tv_pay_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_pay_code:
                // The phone is checked for empty first and for format second, so a blank field
                // shows only the please-input toast.
                phoneNum = etPhoneNum.getText().toString().trim();
                if (phoneNum.equals("")) {
                    ToastUtils.showToast(mInstance, getResources().getString(R.string.please_input_phoneNum));
                } else if (!StringUtils.isPhoneNumberValid(phoneNum)) {
                    ToastUtils.showToast(mInstance, getResources().getString(R.string.phoneNum_error));
                } else {
                    // The countdown starts before the SMS request is sent, and neither callback of
                    // obtainCode touches the timer.
                    timer.start();
                    obtainCode();
                }
                break;
            case R.id.tv_pay_submit:
                SoftInputUtils.hideSoftInput(this);
                phoneNum = etPhoneNum.getText().toString().trim();
                verificationCode = etVerificationCode.getText().toString().trim();
                onePassword = etPassword.getText().toString().trim();
                twoPassword = etSecondPassword.getText().toString().trim();
                // Checks run top to bottom and stop at the first failure, so each click shows one
                // toast at most. For example, a valid phone and code with a 5-character first
                // password stops at the length check, and the second password is never examined.
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showToast(mInstance, getResources().getString(R.string.please_input_phoneNum));
                } else if (!StringUtils.isPhoneNumberValid(phoneNum)) {
                    ToastUtils.showToast(mInstance, getResources().getString(R.string.phoneNum_error));
                } else if (TextUtils.isEmpty(verificationCode)) {
                    ToastUtils.showToast(mInstance, getResources().getString(R.string.please_input_code));
                } else if (TextUtils.isEmpty(onePassword)) {
                    ToastUtils.showToast(mInstance, getResources().getString(R.string.please_enter_withdrawal_password));
                } else if (onePassword.length() < 6) {
                    ToastUtils.showToast(mInstance, getString(R.string.password_length));
                } else if (TextUtils.isEmpty(twoPassword)) {
                    ToastUtils.showToast(mInstance, getResources().getString(R.string.please_enter_your_password_again));
                } else if (twoPassword.length() < 6) {
                    ToastUtils.showToast(mInstance, getString(R.string.password_length));
                } else {
                    http();
                }
                break;
        }
    }

    /**
     * Posts the phone, both passwords and the SMS code as mobile, new_pass, repassword and
     * phoneCode, behind a loading dialog.
     */
    private void http() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading));
        OkHttpUtils.post().url("https://www.fuelcard-api.example/jiekouapi/Public/jiayou_api/index.php?service=Login.Reset_paypwd")
                .addParams("mobile", phoneNum)
                .addParams("new_pass", onePassword)
                .addParams("repassword", twoPassword)
                .addParams("phoneCode", verificationCode)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ViewUtils.cancelLoadingDialog();
                ToastUtils.showToast(mInstance, getResources().getString(R.string.request_server_fail));
            }

            @Override
            public void onResponse(String response, int id) {
                if (response != null) {
                    ViewUtils.cancelLoadingDialog();
                    try {
                        bean = JSON.parseObject(response, BaseJsonBean.class);
                        // Success needs both ret == 200 at the outer level and msgcode == 0 inside
                        // data; the screen then closes and the server's message is toasted. Any
                        // other msgcode shows the data message, and an outer failure shows the
                        // top-level message.
                        if (bean.getRet() == 200) {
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

    /**
     * 获取验证码
     */
    private void obtainCode() {
        // Requests the SMS code with a GET carrying only mobile; the user sees the server's
        // message in both msgcode branches.
        OkHttpUtils.get().url("https://www.fuelcard-api.example/jiekouapi/Public/jiayou_api/index.php?service=Login.SendSmsDy")
                .addParams("mobile", phoneNum).build().execute(new StringCallback() {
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
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from updating the code button after the screen is gone.
        timer.cancel();
        timer = null;
        super.onDestroy();
    }
}
