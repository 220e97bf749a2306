package com.jaldevo.refuelingcardrecharge.adapter;

import android.content.Context;

import com.jaldevo.refuelingcardrecharge.bean.VipTypeBean;

import java.util.List;

// Member levels have the same fields as agent levels, so the rows are the same
public class VipTypeListAdapter extends AgentTypeListAdapter {

    public VipTypeListAdapter(Context context, List<VipTypeBean.DataBean.ShujuBean> list) {
        super(context, list);
    }
}
