/*
 * Shows the user's points balance, with links to the withdrawal and record screens. onBaseCreate
 * shows the cached userMoney preference and makes the status-bar spacer and header transparent.
 * onResume, and onHiddenChanged when the fragment becomes visible, then refresh the balance
 * through getData. getData writes the server's value to the TextView and back to the cache.
 * Because of that cache, the last known balance appears at once, before any request returns.
 */
package com.jaldevo.refuelingcardrecharge.fregment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.activity.IncomeRecordActivity;
import com.jaldevo.refuelingcardrecharge.activity.WithdrawCashActivity;
import com.jaldevo.refuelingcardrecharge.activity.WithdrawCashRecordActivity;
import com.jaldevo.refuelingcardrecharge.base.BaseFragment;
import com.jaldevo.refuelingcardrecharge.bean.LoginBean;
import com.jaldevo.refuelingcardrecharge.utils.ScreenUtils;
import com.jaldevo.refuelingcardrecharge.utils.SharedPreferencesUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 我的收益fragment
 */

public class IncomeFragment extends BaseFragment {
    @BindView(R.id.header_title)
    TextView headerTitle;
    @BindView(R.id.rl_base_top_bg)
    RelativeLayout bgLayout;
    @BindView(R.id.view_top_status)
    View topView;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    /**
     * User id from SharedPreferences, sent as user_id by getData; it stays empty if no id is
     * stored.
     */
    private String uid = "";
    @BindView(R.id.tv_withdraw)
    TextView tvWithdraw;
    @BindView(R.id.tv_income_record)
    TextView tvIncomeRecord;
    @BindView(R.id.tv_withdraw_record)
    TextView tvWithdrawRecord;
    private LoginBean loginBean;

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        headerTitle.setText("积分");

        uid = SharedPreferencesUtils.getString(mActivity, "id", "");
        // Shows the cached balance immediately; getData overwrites it once the server answers.
        tvMoney.setText(SharedPreferencesUtils.getString(mActivity, "userMoney", ""));

        topView.setVisibility(View.VISIBLE);
        int h = ScreenUtils.getStatusBarHeight(mActivity);
        // Sizes the spacer to the status bar and makes it transparent together with the header, so
        // the page background shows behind both.
        topView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        topView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.transparent));
        bgLayout.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.transparent));

    }

    @Override
    public int getLayout() {
        return R.layout.fragment_income;
    }

    @OnClick({R.id.tv_withdraw, R.id.tv_income_record, R.id.tv_withdraw_record})
    public void onViewClicked(View view) {
        // Each tile only starts its Activity, with no extras.
        switch (view.getId()) {
            case R.id.tv_withdraw://提现
                startActivity(new Intent(mActivity, WithdrawCashActivity.class));
                break;
            case R.id.tv_income_record://积分纪录
                startActivity(new Intent(mActivity, IncomeRecordActivity.class));
                break;
            case R.id.tv_withdraw_record://提现纪录
                startActivity(new Intent(mActivity, WithdrawCashRecordActivity.class));

                break;
        }
    }

    @Override
    public void onResume() {

        // Refreshes the balance every time the fragment resumes, for example when returning from
        // the withdrawal screen.
        getData();

        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);

        // Showing a hidden fragment does not call onResume, so becoming visible triggers the same
        // refresh; the cached value is displayed until the response arrives.
        if (!hidden) {
            getData();
            tvMoney.setText(SharedPreferencesUtils.getString(mActivity, "userMoney", ""));
        }
    }

    /**
     * 获取用户信息
     */
    private void getData() {
        // Unlike the home screen's requests this one is a GET, so user_id travels as a query
        // parameter.
        OkHttpUtils
                .get()
                .url("https://www.fuelcard.example/jiekouapi/Public/jiayou_api/index.php?service=Login.GErenxinxi")
                .addParams("user_id", uid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            try {
                                // Only ret 200 with msgcode 0 updates anything; any other result
                                // leaves the displayed balance unchanged.
                                loginBean = JSON.parseObject(response, LoginBean.class);
                                if (loginBean.getRet() == 200) {
                                    if (loginBean.getData().getMsgcode() == 0) {
                                        tvMoney.setText(loginBean.getData().getShuju().getUser_money());
                                        // This cached value is what onBaseCreate and
                                        // onHiddenChanged display the next time the screen
                                        // appears.
                                        SharedPreferencesUtils.saveString(mActivity, "userMoney", loginBean.getData().getShuju().getUser_money());
                                    }
                                }
                            } catch (Exception e) {
                                // Parse failures and null fields are logged and ignored, leaving
                                // the previous balance on screen.
                                e.printStackTrace();
                            }

                        }
                    }
                });
    }
}
