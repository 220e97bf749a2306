/*
 * Shows the signed-in user's team. On start, and on each pull-down refresh, it posts the stored
 * user id to the server, parses the JSON reply into MyTeamListBean and fills two count labels and
 * a list. initData prepares the views and triggers the first load, and getMyTeam handles the whole
 * request-and-display cycle. The user id is read once in initData, so it must be set before
 * getMyTeam first runs. A failed or rejected request only shows a toast and leaves the previous
 * display in place.
 */
package com.jaldevo.refuelingcardrecharge.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.adapter.MyTeamListAdapter;
import com.jaldevo.refuelingcardrecharge.base.BaseActivity;
import com.jaldevo.refuelingcardrecharge.bean.MyTeamListBean;
import com.jaldevo.refuelingcardrecharge.utils.SharedPreferencesUtils;
import com.jaldevo.refuelingcardrecharge.utils.ToastUtils;
import com.jaldevo.refuelingcardrecharge.utils.ViewUtils;
import com.jaldevo.refuelingcardrecharge.view.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 我的团队
 */

public class MyTeamActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.refresh_scrollview)
    PullToRefreshScrollView refreshScrollview;
    @BindView(R.id.tv_hy_num)
    TextView tvHyNum;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.listView)
    MyListView listView;
    private MyTeamListAdapter adapter;
    private MyTeamListBean bean;
    private List<MyTeamListBean.DataBean.ShujuBean> list=new ArrayList<>();
    /**
     * Empty until initData reads the "id" preference; if that preference is absent, it stays empty
     * and is sent that way as user_id.
     */
    private String uid="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_team;
    }

    @Override
    public void initData() {
        tvTitle.setText(getString(R.string.my_team));
        setTopView(true);
        uid= SharedPreferencesUtils.getString(mInstance,"id","");
        // Only a pull-down from the top triggers a refresh; there is no pull-up to load more.
        refreshScrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Keeps the nested list from taking focus inside the scroll view.
        listView.setFocusable(false);
        refreshScrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getMyTeam();
            }
        });
        getMyTeam();
    }

    /**
     * Shows a loading dialog, then posts user_id. Both callbacks first end the refresh animation
     * and dismiss the dialog, so neither stays on screen whatever the outcome.
     */
    private void getMyTeam() {
        ViewUtils.createLoadingDialog(mInstance,getString(R.string.loading));
        OkHttpUtils.post().url("https://www.fuelcard-api.example/jiekouapi/Public/jiayou_api/index.php?service=Login.tuandui")
                .addParams("user_id",uid).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                refreshScrollview.onRefreshComplete();
                ViewUtils.cancelLoadingDialog();
                ToastUtils.showToast(mInstance,getResources().getString(R.string.request_server_fail));
            }

            @Override
            public void onResponse(String response, int id) {
                refreshScrollview.onRefreshComplete();
                ViewUtils.cancelLoadingDialog();
                if (response!=null){
                    try {
                        // A parse failure or a missing nested object here throws into the catch
                        // below, which shows the generic server-failure toast.
                        bean = JSON.parseObject(response, MyTeamListBean.class);
                        if (bean.getRet()==200){
                            if (bean.getData().getMsgcode()==0){
                                // An empty data list changes nothing, so the labels and list keep
                                // whatever the last successful load showed.
                                if (bean.getData().getShuju().size()>0){
                                    // Both counts come from the first element only; for example,
                                    // if its getHuiyuan returns 12, the label reads "会员：12人".
                                    tvHyNum.setText("会员："+bean.getData().getShuju().get(0).getHuiyuan()+"人");
                                    tvNum.setText(bean.getData().getShuju().get(0).getDaili()+"人");
                                    // Each successful load builds a new adapter over the returned
                                    // list, replacing the previous one.
                                    adapter=new MyTeamListAdapter(mInstance,bean.getData().getShuju());
                                    listView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }
                            }else{
                                ToastUtils.showToast(mInstance,bean.getData().getMsg());

                            }
                        }else {
                            ToastUtils.showToast(mInstance,bean.getMsg());

                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        ToastUtils.showToast(mInstance, getResources().getString(R.string.request_server_fail));
                    }
                }
            }
        });
    }

    /**
     * 返回
     * @param view
     */
    public void onBack(View view) {
        finish();
    }
}
