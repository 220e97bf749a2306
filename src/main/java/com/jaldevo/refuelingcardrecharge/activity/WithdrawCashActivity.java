/*
 * Collects a withdrawal amount, a bank card and an ID number, checks them in a fixed order, and
 * posts them to the server's withdrawal service. Card details reach the shared bankName and
 * bankNum fields in two ways: through onActivityResult after the card picker opened with request
 * code 201 returns, or through an EventBus event handled by onEvent. The submit path then reads
 * those fields. initData registers the activity with EventBus and onDestroy unregisters it, so
 * card events arrive only while the screen exists. When the reply has ret 200 and msgcode 0, the
 * screen closes and shows the server's message.
 */
package com.jaldevo.refuelingcardrecharge.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.base.BaseActivity;
import com.jaldevo.refuelingcardrecharge.bean.BankCardListBean;
import com.jaldevo.refuelingcardrecharge.bean.BaseJsonBean;
import com.jaldevo.refuelingcardrecharge.utils.ScreenUtils;
import com.jaldevo.refuelingcardrecharge.utils.SharedPreferencesUtils;
import com.jaldevo.refuelingcardrecharge.utils.SoftInputUtils;
import com.jaldevo.refuelingcardrecharge.utils.ToastUtils;
import com.jaldevo.refuelingcardrecharge.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import okhttp3.Call;

/**
 * 提现界面
 */
public class WithdrawCashActivity extends BaseActivity {

    @BindView(R.id.tv_top_name)
    TextView nameText;
    @BindView(R.id.tv_top_title)
    TextView titleText;
    @BindView(R.id.iv_top_back)
    ImageView backImage;
    @BindView(R.id.view_top_height_status)
    View topView;
    @BindView(R.id.et_withdrawals_money)
    EditText etWithdrawalsMoney;
    @BindView(R.id.tv_select_bank_card)
    TextView tvSelectBankCard;
    @BindView(R.id.et_bankCard_num)
    EditText etBankCardNum;
    @BindView(R.id.et_idCard_num)
    EditText etIdCardNum;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    private String uid = "";
    /**
     * Only idCardNum gets an initial ""; bankName and bankNum start as null, and TextUtils.isEmpty
     * treats null as empty, so submitting is refused until a card has been picked.
     */
    private String bankName, bankNum, idCardNum = "";
    private String withdrawalsMoney;
    private BaseJsonBean bean;
    private String bankId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw_cash_w;
    }

    @Override
    public void initData() {
        // Registration is what lets onEvent receive posted BankCard objects; it must be paired
        // with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        topView.setVisibility(View.VISIBLE);
        // The spacer view is given exactly the status bar's height, so the header below it is not
        // covered by the status bar.
        int statusBarHeight = ScreenUtils.getStatusBarHeight(mInstance);
        topView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
        titleText.setText(getString(R.string.ti_xian));
        nameText.setText(getString(R.string.withdrawal));
        // The user id comes from the "id" preference and is "" when none is stored; it is sent as
        // user_id in http().
        uid = SharedPreferencesUtils.getString(mInstance, "id", "");
        // Prefills the ID number from preferences so the user does not have to type it again.
        etIdCardNum.setText(SharedPreferencesUtils.getString(mInstance, "idCardNum", ""));
    }

    @OnClick({R.id.tv_submit, R.id.tv_select_bank_card})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                SoftInputUtils.hideSoftInput(this);
                withdrawalsMoney = etWithdrawalsMoney.getText().toString().trim();
                // bankNum is re-read from the edit field, so a card number the user typed over the
                // picked one is what gets sent.
                bankNum = etBankCardNum.getText().toString().trim();
                idCardNum = etIdCardNum.getText().toString().trim();
                // The first failed check shows its toast and stops. For example, "50" passes the
                // empty check but fails the minimum of 100, while "100" passes it. The card check
                // looks at bankName, which only the picker or the event sets, not at the typed
                // card number.
                if (TextUtils.isEmpty(withdrawalsMoney)) {
                    ToastUtils.showToast(mInstance, "请输入提现金额");
                } else if (Integer.parseInt(withdrawalsMoney) < 100) {
                    ToastUtils.showToast(mInstance, "提现金额小于100");
                } else if (TextUtils.isEmpty(bankName)) {
                    ToastUtils.showToast(mInstance, "请选择银行卡");
                } else if (TextUtils.isEmpty(idCardNum)) {
                    ToastUtils.showToast(mInstance, "请输入身份证号");
                } else {
                    http();
                }
                break;
            case R.id.tv_select_bank_card:
                Intent intent = new Intent(mInstance, BankCardManagementActivity.class);
                // The tag extra of 1 and request code 201 go together; onActivityResult only
                // accepts results carrying that code.
                intent.putExtra("tag", 1);
                startActivityForResult(intent, 201);
                overridePendingTransition(R.anim.translatein, R.anim.translateout);
                break;
        }
    }

    private void http() {
        // The loading dialog stays open until one of the callbacks below cancels it.
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading));
        OkHttpUtils
                .post()
                .url("https://www.refuel.example/jiekouapi/Public/jiayou_api/index.php?service=Order.Tixian")
                .addParams("user_id", uid)
                .addParams("money", withdrawalsMoney)
                .addParams("kaihu", bankName)
                .addParams("yinhangka", bankNum)
                .addParams("shenfen", idCardNum)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViewUtils.cancelLoadingDialog();
                        ToastUtils.showToast(mInstance, getResources().getString(R.string.request_server_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A null body skips all handling, including closing the dialog.
                        if (response != null) {
                            ViewUtils.cancelLoadingDialog();
                            try {
                                bean = JSON.parseObject(response, BaseJsonBean.class);
                                // ret 200 means the reply envelope is valid. Within it, msgcode 0
                                // closes the screen, and any other msgcode keeps it open with the
                                // server's message. A ret other than 200 shows nothing.
                                if (bean.getRet() == 200) {
                                    if (bean.getData().getMsgcode() == 0) {
                                        finish();
                                        ToastUtils.showToast(mInstance, bean.getData().getMsg());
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; any result carrying data for request 201 updates the
        // card name, the number field and the label.
        if (requestCode == 201 && data != null) {
            bankName = data.getStringExtra("bankCard_name");
            bankNum = data.getStringExtra("bankCard_num");
            etBankCardNum.setText(bankNum);
            tvSelectBankCard.setTextColor(Color.parseColor("#232323"));
            tvSelectBankCard.setText(bankName);
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(BankCardListBean.BankCard bean) {
        bankNum = bean.getBankCode();
        etBankCardNum.setText(bankNum);
        bankName = bean.getBankName();
        bankId = bean.getCardId();
        tvSelectBankCard.setTextColor(Color.parseColor("#232323"));
        tvSelectBankCard.setText(bankName);
    }

    public void onBack(View view) {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a screen that is being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
