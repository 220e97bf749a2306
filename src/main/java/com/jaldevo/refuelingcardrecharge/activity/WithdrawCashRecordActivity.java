/*
 * Loads the current user's withdrawal records from the server when the screen opens and shows them
 * in a list. initData sizes the status-bar spacer, sets the titles, reads the user id from
 * preferences and then calls getData. getData posts that id and, when the reply has ret 200 and
 * msgcode 0, puts a fresh adapter over the returned list. Both the back icon's click binding and
 * onBack close the screen.
 */
package com.jaldevo.refuelingcardrecharge.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.adapter.WithdrawRecordListAdapter;
import com.jaldevo.refuelingcardrecharge.base.BaseActivity;
import com.jaldevo.refuelingcardrecharge.bean.WithdrawRecordBean;
import com.jaldevo.refuelingcardrecharge.utils.ScreenUtils;
import com.jaldevo.refuelingcardrecharge.utils.SharedPreferencesUtils;
import com.jaldevo.refuelingcardrecharge.utils.ToastUtils;
import com.jaldevo.refuelingcardrecharge.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 提现记录
 */
public class WithdrawCashRecordActivity extends BaseActivity {
    @BindView(R.id.tv_top_name)
    TextView nameText;
    @BindView(R.id.tv_top_title)
    TextView titleText;
    @BindView(R.id.iv_top_back)
    ImageView backImage;
    @BindView(R.id.view_top_height_status)
    View topView;
    @BindView(R.id.listView)
    ListView listView;

    /**
     * Must be read in initData before getData runs, because getData sends it as user_id.
     */
    private String uid;
    private WithdrawRecordBean bean;
    private WithdrawRecordListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw_cash_record;
    }

    @Override
    public void initData() {
        topView.setVisibility(View.VISIBLE);
        int statusBarHeight = ScreenUtils.getStatusBarHeight(mInstance);
        topView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
        titleText.setText(getString(R.string.ti_xian_ji_lu));
        nameText.setText(getString(R.string.withdrawal_record));
        uid = SharedPreferencesUtils.getString(mInstance, "id", "");
        getData();
    }

    private void getData() {
        // Both callbacks close this dialog, except when the response body is null.
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading));
        OkHttpUtils
                .post()
                .url("https://www.refuel.example/jiekouapi/Public/jiayou_api/index.php?service=Order.Tixian_list")
                .addParams("user_id", uid)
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
                            try {
                                // The dialog is closed before parsing, so it is gone even when
                                // parsing throws into the catch below.
                                ViewUtils.cancelLoadingDialog();
                                bean = JSON.parseObject(response, WithdrawRecordBean.class);
                                // Both conditions must hold. On any other ret or msgcode, the list
                                // is left as it is and no message is shown.
                                if (bean.getRet() == 200 && bean.getData().getMsgcode() == 0) {
                                    // Each successful reply builds a new adapter over the returned
                                    // list instead of updating the old one.
                                    adapter = new WithdrawRecordListAdapter(mInstance, bean.getData().getShuju());
                                    listView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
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
        this.finish();
    }

    @OnClick(R.id.iv_top_back)
    public void onViewClicked(View view) {
        // This switch has only the back icon as a case, so any click on it finishes the activity.
        switch (view.getId()) {
            case R.id.iv_top_back:
                finish();
                break;
        }
    }
}
