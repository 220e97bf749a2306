/*
 * Shows the logged-in user's income records in a list. initData sizes the status-bar spacer, sets
 * both titles, reads the user id that LoginActivity saves under "id" and calls getData right away.
 * getData posts that id to the income-detail service while a loading dialog is shown. When the
 * reply has ret 200, msgcode 0 and a non-empty record list, a new MyIncomeListAdapter is attached
 * to the ListView. Other outcomes show a toast or leave the list empty.
 */
package com.jaldevo.refuelingcardrecharge.activity;

import android.app.Activity;
import android.content.Context;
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
import com.jaldevo.refuelingcardrecharge.adapter.MyIncomeListAdapter;
import com.jaldevo.refuelingcardrecharge.base.BaseActivity;
import com.jaldevo.refuelingcardrecharge.bean.MyIncomeBean;
import com.jaldevo.refuelingcardrecharge.utils.ScreenUtils;
import com.jaldevo.refuelingcardrecharge.utils.SharedPreferencesUtils;
import com.jaldevo.refuelingcardrecharge.utils.ToastUtils;
import com.jaldevo.refuelingcardrecharge.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 我的-我的收益-记录
 */

public class IncomeRecordActivity extends BaseActivity {
    @BindView(R.id.iv_top_back)
    ImageView backImage;
    @BindView(R.id.tv_top_title)
    TextView titleText;
    @BindView(R.id.view_top_height_status)
    View topView;
    @BindView(R.id.tv_top_name)
    TextView nameText;
    @BindView(R.id.listView)
    ListView listView;

    private Context mContext = this;
    /**
     * User id read in initData. It is the empty string when nothing is stored under "id", and it
     * is sent to the server unchanged.
     */
    private String uid = "";

    /**
     * Last parsed reply; its record list is what the adapter displays.
     */
    private MyIncomeBean incomeBean;
    private MyIncomeListAdapter adapter;

    /**
     * Called once from initData. On success it builds a fresh adapter, so a repeat call would
     * replace the list, not add to it.
     */
    private void getData() {
        ViewUtils.createLoadingDialog((Activity) mContext, getString(R.string.loading));
        OkHttpUtils
                .post()
                .url("https://api.fuelcard.example/jiekouapi/Public/jiayou_api/index.php?service=Order.shouyi_detail")
                .addParams("user_id", uid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViewUtils.cancelLoadingDialog();
                        ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        // Here the dialog closes before the null check, so any reply, even a null
                        // body, dismisses it.
                        ViewUtils.cancelLoadingDialog();
                        if (response != null) {
                            try {
                                incomeBean = JSON.parseObject(response, MyIncomeBean.class);
                                if (incomeBean.getRet() == 200) {
                                    if (incomeBean.getData().getMsgcode() == 0) {
                                        // An empty record list attaches no adapter and shows no
                                        // message, so the screen just stays blank.
                                        if (incomeBean.getData().getShuju().size() > 0) {
                                            adapter = new MyIncomeListAdapter(mContext, incomeBean.getData().getShuju());
                                            listView.setAdapter(adapter);
                                            adapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        ToastUtils.showToast(mContext, incomeBean.getData().getMsg());
                                    }
                                } else {
                                    ToastUtils.showToast(mContext, incomeBean.getMsg());
                                }

                            } catch (Exception e) {
                                // Parse errors, or a reply missing data or its record list, land
                                // here and get the generic failure toast.
                                e.printStackTrace();
                                ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                            }
                        }
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_income_record;
    }

    @Override
    public void initData() {
        topView.setVisibility(View.VISIBLE);
        // Sizes the top spacer to the status-bar height at full width. The layout params are
        // RelativeLayout ones, which match a RelativeLayout parent.
        int height = ScreenUtils.getStatusBarHeight(mInstance);
        topView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        titleText.setText(getString(R.string.shou_yi_ji_lu));
        nameText.setText(getString(R.string.earning_record));
        // Must be read before getData, which sends this id.
        uid = SharedPreferencesUtils.getString(mContext, "id", "");
        getData();
    }

    /**
     * The back arrow and onBack both just finish the activity; no result is set.
     */
    @OnClick(R.id.iv_top_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_top_back:
                finish();
                break;
        }
    }

    /**
     * 返回
     *
     * @param view
     */
    public void onBack(View view) {
        finish();
    }

}
