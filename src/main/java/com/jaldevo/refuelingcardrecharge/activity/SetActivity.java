/*
 * Shows the settings screen: two rows open the login-password and payment-password screens, and
 * the logout button sends a GET request with the stored user id. On a successful reply the stored
 * preferences are wiped, the login screen is started and every activity tracked by AppManager is
 * finished. Any other reply, or a failed request, only shows a toast. The loading dialog opened
 * before the request is closed in the error callback and for every non-null response.
 */
package com.jaldevo.refuelingcardrecharge.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.base.BaseActivity;
import com.jaldevo.refuelingcardrecharge.bean.BaseJsonBean;
import com.jaldevo.refuelingcardrecharge.utils.AppManager;
import com.jaldevo.refuelingcardrecharge.utils.SharedPreferencesUtils;
import com.jaldevo.refuelingcardrecharge.utils.ToastUtils;
import com.jaldevo.refuelingcardrecharge.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class SetActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView backImage;
    @BindView(R.id.tv_title)
    TextView titleText;
    @BindView(R.id.ll_set_deng)
    LinearLayout pwdLayout;
    @BindView(R.id.ll_set_ti)
    LinearLayout tiLayout;
    /**
     * Holds the last parsed logout reply and is written only inside the response callback.
     */
    private BaseJsonBean bean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    public void initData() {
        setTopView(true);
        titleText.setText(getString(R.string.set));

    }

    /**
     * ButterKnife wires these three view ids to this one handler, so each id needs its own case
     * below, and an id without a case does nothing.
     */
    @OnClick({R.id.ll_set_deng, R.id.ll_set_ti, R.id.tv_set_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_set_deng:
                startActivity(new Intent(mInstance, ModifyPasswordActivity.class));

                break;
            case R.id.ll_set_ti://设置支付密码
                startActivity(new Intent(mInstance, PayPasswordActivity.class));
                break;
            case R.id.tv_set_logout:
                //退出登录
                logoutHttp();
                break;
        }
    }

    /**
     * Opens a loading dialog, then requests logout for the user id kept in shared preferences
     * under "id", sending an empty string if none is stored.
     */
    private void logoutHttp() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading));
        OkHttpUtils.get().url("https://fuelapp.example/jiekouapi/Public/jiayou_api/index.php?service=Login.Logout")
                .addParams("user_id", SharedPreferencesUtils.getString(mInstance, "id", ""))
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
                                // Success needs both the outer status 200 and an inner message
                                // code of 0, so a reply with ret 200 and msgcode 1 falls to the
                                // else branch.
                                if (bean.getRet() == 200 && bean.getData().getMsgcode() == 0) {
                                    // Preferences are cleared before the login screen starts so no
                                    // stored user data outlives the logout. finishAllActivity then
                                    // closes the screens behind, and finish closes this one too.
                                    SharedPreferencesUtils.clear(mInstance);
                                    startActivity(new Intent(mInstance, LoginActivity.class));
                                    AppManager.getAppManager().finishAllActivity();
                                    finish();
                                    ToastUtils.showToast(mInstance, bean.getData().getMsg());
                                } else {
                                    // With status 200 the message comes from the inner data,
                                    // otherwise from the outer reply, so a status of 400 shows
                                    // bean.getMsg().
                                    ToastUtils.showToast(mInstance, bean.getRet() == 200 ? bean.getData().getMsg() : bean.getMsg());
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
     * Closes the screen; the View parameter gives it the signature of a click handler.
     */
    public void onBack(View view) {
        finish();
    }
}
