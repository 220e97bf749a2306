/*
 * Collects an SMS verification code, a card number and a bank name for the stored mobile number,
 * checks them locally, and posts them to the binding service. Tapping the code button starts the
 * TimeCountUtil tied to that button and requests the SMS. A successful bind posts the "update"
 * EventBus string that BankCardManagementActivity listens for, then finishes. The timer is created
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
import com.jaldevo.refuelingcardrecharge.utils.SharedPreferencesUtils;
import com.jaldevo.refuelingcardrecharge.utils.SoftInputUtils;
import com.jaldevo.refuelingcardrecharge.utils.TimeCountUtil;
import com.jaldevo.refuelingcardrecharge.utils.ToastUtils;
import com.jaldevo.refuelingcardrecharge.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import okhttp3.Call;

public class BindBankCardActivity extends BaseActivity {

    @BindView(R.id.view_top_status_one)
    View topView;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.et_verification_code)
    EditText etVerificationCode;
    @BindView(R.id.tv_obtain_code)
    TextView tvObtainCode;
    @BindView(R.id.et_bankCard_num)
    EditText etBankCardNum;
    @BindView(R.id.et_bank_name)
    EditText etBankName;
    @BindView(R.id.et_bank_address)
    EditText etBankAddress;
    @BindView(R.id.tv_confirm_binding)
    TextView tvConfirmBinding;
    private String uid;
    private String bankId = "";
    private ObtainCodeBean obtainCodeBean;
    /**
     * Mobile number from the "mobile" preference. While it is empty, the code button does nothing.
     */
    private String mobile = "";
    private BaseJsonBean bean;
    private String messageCode, bankName, bankCardNumber;//验证码、开户银行、银行卡号
    /**
     * Built in initData with 60000 ms and 1000 ms and the code button; started on each code
     * request.
     */
    private TimeCountUtil timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_bank_card;
    }

    @Override
    public void initData() {
        topView.setVisibility(View.VISIBLE);
        int height = ScreenUtils.getStatusBarHeight(mInstance);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                height);
        topView.setLayoutParams(layoutParams);
        tvTitle.setText("绑定银行卡");
        uid = SharedPreferencesUtils.getString(mInstance, "id", "");
        mobile = SharedPreferencesUtils.getString(mInstance, "mobile", "");
        tvMobile.setText(mobile);
        timer = null;
        timer = new TimeCountUtil(mInstance, 60000L, 1000L, tvObtainCode);
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer created in initData before the activity is torn down.
        timer.cancel();
        timer = null;
        super.onDestroy();
    }

    @OnClick({R.id.tv_confirm_binding, R.id.tv_obtain_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_obtain_code:
                // The timer is started before the request is sent, whatever the request's outcome.
                if (!mobile.equals("")) {
                    timer.start();
                    obtainCode();
                }
                break;
            case R.id.tv_confirm_binding:
                // The checks run in order, and only the first failure is toasted. For example, a
                // filled code with an 11-digit number shows bankCard_num_error, while a number of
                // 12 or more characters passes on to the bank-name check. Only when every check
                // passes does http() run.
                messageCode = etVerificationCode.getText().toString();
                bankCardNumber = etBankCardNum.getText().toString();
                bankName = etBankName.getText().toString();
                if (TextUtils.isEmpty(messageCode)) {
                    ToastUtils.showToast(mInstance, getString(R.string.please_input_code));
                } else if (TextUtils.isEmpty(bankCardNumber)) {
                    ToastUtils.showToast(mInstance, getResources().getString(R.string.please_input_bankCard_num));
                } else if (bankCardNumber.length() < 12) {
                    ToastUtils.showToast(mInstance, getResources().getString(R.string.bankCard_num_error));
                } else if (TextUtils.isEmpty(bankName)) {
                    ToastUtils.showToast(mInstance, getResources().getString(R.string.please_input_bank));
                } else {
                    http();
                }
                break;
        }
    }

    //获取验证码
    private void obtainCode() {
        // Sends the mobile number with a GET to request an SMS code. Every branch only toasts a
        // message, either the server's or the generic failure text, and nothing else on screen
        // changes.
        OkHttpUtils.get().url("https://api.fuelcard.example/jiekouapi/Public/jiayou_api/index.php?service=Login.SendSmsDy")
                .addParams("mobile", mobile)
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

    //绑定提交网络请求
    private void http() {
        // Shows a loading dialog, then posts the mobile number, code, card number and bank name
        // under the parameter names phoneCode, yinhangka and kaihu. The dialog is dismissed on
        // error and on any non-null reply.
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading));
        OkHttpUtils.post().url("https://api.fuelcard.example/jiekouapi/Public/jiayou_api/index.php?service=Login.bangding_yhk")
                .addParams("mobile", mobile)
                .addParams("phoneCode", messageCode)
                .addParams("yinhangka", bankCardNumber)
                .addParams("kaihu", bankName)
                .build()
                .execute(new StringCallback() {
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
                                if (bean.getRet() == 200) {
                                    if (bean.getData().getMsgcode() == 0) {
                                        // The event is posted before finish so the management
                                        // screen refreshes while this one closes. The toast uses
                                        // mInstance after finish, with the server's success
                                        // message.
                                        EventBus.getDefault().post("update");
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


    public void onBack(View view) {
        // Hides the soft keyboard before leaving, so it does not stay over the previous screen.
        SoftInputUtils.hideSoftInput(mInstance);
        finish();
    }
}
