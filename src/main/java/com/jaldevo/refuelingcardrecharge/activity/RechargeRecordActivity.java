/*
 * Shows the signed-in user's recharge history in a pull-to-refresh list. initData sizes the
 * status-bar spacer, sets both title texts and reads the stored user id. It then registers a
 * pull-down listener and calls getData once. Each pull calls getData again, which posts the user
 * id to the server and, on a successful reply, swaps in a new adapter built from the returned
 * records. Both network callbacks end the refresh animation and close the loading dialog.
 */
package com.jaldevo.refuelingcardrecharge.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.adapter.RechargeRecordListAdapter;
import com.jaldevo.refuelingcardrecharge.base.BaseActivity;
import com.jaldevo.refuelingcardrecharge.bean.RechargeRecordBean;
import com.jaldevo.refuelingcardrecharge.utils.ScreenUtils;
import com.jaldevo.refuelingcardrecharge.utils.SharedPreferencesUtils;
import com.jaldevo.refuelingcardrecharge.utils.ToastUtils;
import com.jaldevo.refuelingcardrecharge.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 充值记录activity
 */
public class RechargeRecordActivity extends BaseActivity {
    @BindView(R.id.iv_top_back)
    ImageView backImage;
    @BindView(R.id.tv_top_title)
    TextView titleText;
    @BindView(R.id.tv_top_name)
    TextView nameText;
    @BindView(R.id.refresh_listView)
    PullToRefreshListView refreshListView;
    @BindView(R.id.view_top_height_status)
    View topView;
    /**
     * Holds the most recently parsed response; every successful parse replaces it.
     */
    private RechargeRecordBean bean;
    private RechargeRecordListAdapter adapter;
    /**
     * Read once in initData from the preferences key "id", defaulting to an empty string; every
     * later refresh reuses this value.
     */
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_record;
    }

    @Override
    public void initData() {
        //状态栏
        topView.setVisibility(View.VISIBLE);
        int height = ScreenUtils.getStatusBarHeight(mInstance);
        // Gives the spacer view exactly the status bar's height so the custom header starts below
        // it.
        topView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
        titleText.setText(getString(R.string.chong_zhi_ji_lu));
        nameText.setText(getString(R.string.prepaid_phone_records));

        uid = SharedPreferencesUtils.getString(mInstance,"id","");
        // Only a pull from the top triggers a refresh; there is no pull-up paging.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getData();
            }
        });

        // Loads the first page immediately rather than waiting for the user to pull.
        getData();
    }

    private void getData() {
        // 获取充值记录信息
        ViewUtils.createLoadingDialog(mInstance,getString(R.string.loading));
        OkHttpUtils.post()
                .url("https://www.fuel-recharge.example/jiekouapi/Public/jiayou_api/index.php?service=Order.Chongzhi_list")
                .addParams("user_id",uid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Ends the spinner on failure too, so a failed pull does not leave the
                        // list stuck in the refreshing state.
                        if(refreshListView != null){
                            refreshListView.onRefreshComplete();
                        }
                        ViewUtils.cancelLoadingDialog();
                        ToastUtils.showToast(mInstance,getResources().getString(R.string.request_server_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ViewUtils.cancelLoadingDialog();
                        if(refreshListView != null){
                            refreshListView.onRefreshComplete();
                        }
                        // A null body needs no extra cleanup because the dialog and the refresh
                        // spinner were already stopped above.
                        if (response != null){
                            try {
                                bean = JSON.parseObject(response, RechargeRecordBean.class);
                                // Two levels of success: ret 200 from the service, then msgcode 0
                                // in the data block. Either failing shows the data block's
                                // message. Any exception while parsing or reading fields lands in
                                // the catch and shows the generic failure toast.
                                if (bean.getRet() == 200){
                                    if (bean.getData().getMsgcode() == 0){
                                        // Every success builds a fresh adapter from the returned
                                        // list, so a refresh replaces the rows rather than
                                        // appending to them.
                                        adapter = new RechargeRecordListAdapter(mInstance, bean.getData().getShuju());
                                        refreshListView.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                    }else {
                                        ToastUtils.showToast(mInstance,bean.getData().getMsg());
                                    }
                                }else {
                                    ToastUtils.showToast(mInstance,bean.getData().getMsg());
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
     * Closes the screen; the public View-parameter signature is the form Android uses for XML
     * onClick handlers.
     */
    public void onBack(View view) {
        finish();
    }
}
