package com.jaldevo.refuelingcardrecharge.adapter;

import android.content.Context;

import com.jaldevo.refuelingcardrecharge.bean.IndustryInformationBean;

import java.util.List;

// Home information rows: the same items and rows as the notice list
public class HomeDataAdapter extends HomeNoticeListAdapter {

    public HomeDataAdapter(Context context, List<IndustryInformationBean.DataBean.ShujuBean> list) {
        super(context, list);
    }
}
