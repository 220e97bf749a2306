/*
 * Income rows on the shared record layout: remark as title, add time, and the money after a plus
 * sign, so "5.00" shows as "+5.00".
 */
package com.jaldevo.refuelingcardrecharge.adapter;

import android.content.Context;
import android.view.View;

import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.bean.MyIncomeBean;

import java.util.List;

public class MyIncomeListAdapter extends BaseListAdapter<MyIncomeBean.DataBean.ShujuBean> {

    public MyIncomeListAdapter(Context context, List<MyIncomeBean.DataBean.ShujuBean> list) {
        super(context, list, R.layout.item_record_list);
    }

    @Override
    protected void bindView(ViewHolder holder, MyIncomeBean.DataBean.ShujuBean item, int position) {
        holder.setText(R.id.tv_title, item.getRemark());
        holder.setText(R.id.tv_time, item.getAdd_time());
        holder.setText(R.id.tv_money, "+" + item.getMoney());
        // The status view, which the recharge and withdraw adapters fill on the same layout, is
        // hidden on every bind here.
        holder.get(R.id.tv_status).setVisibility(View.GONE);
    }
}
