/*
 * Shows the user's account balance: the last amount cached under "userMoney" appears at once, then
 * each resume fetches the profile for the stored user id and replaces the amount. A successful
 * reply updates both the view and the cache. The withdraw button opens WithdrawCashActivity.
 */
package com.jaldevo.refuelingcardrecharge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.base.BaseActivity;
import com.jaldevo.refuelingcardrecharge.bean.LoginBean;
import com.jaldevo.refuelingcardrecharge.utils.SharedPreferencesUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 我的余额
 */

public class MyBalanceActivity extends BaseActivity {

    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_withdraw)
    TextView tvWithdraw;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private LoginBean loginBean;
    /**
     * Read from the "id" preference in initData and sent as "user_id" by getData; it is an empty
     * string when nothing is stored.
     */
    private String uid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_balance;
    }

    @Override
    public void initData() {
        tvTitle.setText("我的余额");
        uid = SharedPreferencesUtils.getString(mInstance, "id", "");
        // The cached amount stays on screen until the request in getData succeeds, and it stays
        // there if the request fails. It is empty if no balance was ever saved.
        tvMoney.setText(SharedPreferencesUtils.getString(mInstance, "userMoney", ""));
    }

    @Override
    protected void onResume() {
        // Because the fetch runs on every resume, the amount refreshes on return from
        // WithdrawCashActivity as well as on first display.
        getData();
        super.onResume();
    }

    /**
     * Only a reply with ret 200 and msgcode 0 changes anything. Any other code, a network error, a
     * null body or a parse exception leaves both the view and the cache as they were.
     */
    private void getData() {
        OkHttpUtils.get().url("https://www.fuelcard.example/jiekouapi/Public/jiayou_api/index.php?service=Login.GErenxinxi").addParams("user_id", uid).build().execute(new StringCallback() {
            @Override
            public void onError(final Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(final String response, int id) {
                if (response != null) {
                    try {
                        loginBean = JSON.parseObject(response, LoginBean.class);
                        if (loginBean.getRet() == 200) {
                            if (loginBean.getData().getMsgcode() == 0) {
                                tvMoney.setText(loginBean.getData().getShuju().getUser_money());
                                // Saving the amount here makes the next initData show this value
                                // before its own request returns.
                                SharedPreferencesUtils.saveString(mInstance, "userMoney", loginBean.getData().getShuju().getUser_money());
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    @OnClick(R.id.tv_withdraw)
    public void onViewClicked() {
        startActivity(new Intent(mInstance, WithdrawCashActivity.class));
    }

    public void onBack(View view) {
        finish();
    }
}
