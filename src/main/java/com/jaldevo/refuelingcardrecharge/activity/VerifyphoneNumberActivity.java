/*
 * Lets a signed-in user confirm their stored phone number with an SMS code before moving on to
 * bind a new one. initData reads the saved mobile and user id from shared preferences, shows the
 * mobile and creates a 60-second countdown tied to the obtain-code button. Tapping that button
 * starts the countdown and asks the server to send a code to the stored mobile. Tapping next sends
 * the typed code, user id and mobile for checking, and opens BindMobileActivity when the server
 * accepts it. The timer must exist before any click or destroy, because both use it without
 * creating it.
 */
package com.jaldevo.refuelingcardrecharge.activity;

import android.content.Intent;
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
import com.jaldevo.refuelingcardrecharge.bean.ObtainCodeBean;
import com.jaldevo.refuelingcardrecharge.utils.ScreenUtils;
import com.jaldevo.refuelingcardrecharge.utils.SharedPreferencesUtils;
import com.jaldevo.refuelingcardrecharge.utils.SoftInputUtils;
import com.jaldevo.refuelingcardrecharge.utils.TimeCountUtil;
import com.jaldevo.refuelingcardrecharge.utils.ToastUtils;
import com.jaldevo.refuelingcardrecharge.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class VerifyphoneNumberActivity extends BaseActivity {
    @BindView(R.id.view_top_status_one)
    View topView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_obtain_code)
    TextView tvObtainCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_old_mobile)
    TextView tvOldMobile;
    /**
     * Holds the last parsed server reply from either request; each response overwrites it.
     */
    private ObtainCodeBean obtainCodeBean;
    private TimeCountUtil timer;
    /**
     * Filled from the input field just before http() runs, so the check request sends the latest
     * typed value.
     */
    private String messageCode = "";
    /**
     * Loaded in initData from preferences; when nothing is stored it is an empty string and is
     * sent as such.
     */
    private String mobile;
    private String uid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick({R.id.tv_obtain_code, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_obtain_code:
                // The countdown begins before the send request goes out and runs whatever the
                // request's outcome.
                timer.start();
                obtainCode();
                break;
            case R.id.tv_next:
                // Trimmed first, so input of only spaces counts as empty and ends at the toast
                // below without contacting the server.
                messageCode = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(messageCode)) {
                    ToastUtils.showToast(mInstance, getString(R.string.input_verification_code));
                    return;
                }
                http();
                break;
        }
    }

    /*验证码验证*/
    private void http() {
        // The loading dialog opened here is closed in both the error and the response callbacks.
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading));
        OkHttpUtils.get()
                .url("https://www.fuelcard.example/jiekouapi/Public/jiayou_api/index.php?service=Login.check_mobile")
                .addParams("user_id", uid)
                .addParams("mobile", mobile)
                .addParams("phoneCode", messageCode)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViewUtils.cancelLoadingDialog();
                        ToastUtils.showToast(mInstance, getResources().getString(R.string.request_server_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ViewUtils.cancelLoadingDialog();
                        if (response != null) {
                            ViewUtils.cancelLoadingDialog();
                            try {
                                obtainCodeBean = JSON.parseObject(response, ObtainCodeBean.class);
                                // Success needs two levels: ret 200 means the server handled the
                                // call, then a data msgcode of 0 means the code was accepted. For
                                // example, ret 200 with msgcode 1 shows the data message and stays
                                // on this screen, while ret 400 shows the top-level message.
                                if (obtainCodeBean.getRet() == 200) {
                                    if (obtainCodeBean.getData().getMsgcode() == 0) {
                                        startActivity(new Intent(mInstance, BindMobileActivity.class));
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

    /*获取验证码*/
    private void obtainCode() {
        OkHttpUtils.get()
                .url("https://www.fuelcard.example/jiekouapi/Public/jiayou_api/index.php?service=Login.SendSmsDy")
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
                                // A ret other than 200 shows the top-level message. Otherwise the
                                // message inside data is shown.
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
        // Stops the countdown started by a click. The timer is released before the base class
        // finishes destruction.
        timer.cancel();
        timer = null;
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_verifyphone_number;
    }

    @Override
    public void initData() {
        topView.setVisibility(View.VISIBLE);
        // The placeholder view is sized to the status bar height so the title bar sits below the
        // status bar.
        int height = ScreenUtils.getStatusBarHeight(mInstance);
        topView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        tvTitle.setText("手机号验证");
        mobile = SharedPreferencesUtils.getString(mInstance, "mobile", "");
        uid = SharedPreferencesUtils.getString(mInstance, "id", "");
        tvOldMobile.setText(mobile);
        timer = null;
        // 60000 ms in total with 1000 ms ticks, i.e. 60 ticks, bound to the obtain-code button.
        timer = new TimeCountUtil(mInstance, 60000L, 1000L, tvObtainCode);
    }

    /**
     * Public with a single View parameter, the signature an XML onClick attribute requires. It
     * hides the keyboard before closing so the keyboard does not stay open.
     */
    public void onBack(View view) {
        SoftInputUtils.hideSoftInput(this);
        finish();
    }
}
