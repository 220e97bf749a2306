/*
 * Displays the notice list handed over by the launching screen: initData takes the serialized
 * "noticeList" extra and binds it to a HomeNoticeListAdapter, with no network request.
 */
package com.jaldevo.refuelingcardrecharge.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.adapter.HomeNoticeListAdapter;
import com.jaldevo.refuelingcardrecharge.base.BaseActivity;
import com.jaldevo.refuelingcardrecharge.bean.IndustryInformationBean;

import java.util.ArrayList;
import java.util.List;

/**
 *  公告列表
 */

public class NoticeListActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.listView)
    ListView listView;
    private List<IndustryInformationBean.DataBean.ShujuBean> list=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice_list;
    }

    @Override
    public void initData() {
        tvTitle.setText("公告列表");
        // The unchecked cast replaces the empty initial list with whatever the intent carries. The
        // extra must be a List or the cast throws, and if the extra is missing, list becomes null.
        list= (List<IndustryInformationBean.DataBean.ShujuBean>) getIntent().getSerializableExtra("noticeList");
        listView.setAdapter(new HomeNoticeListAdapter(mInstance,list));
    }

    public void onBack(View view) {
        finish();
    }
}
