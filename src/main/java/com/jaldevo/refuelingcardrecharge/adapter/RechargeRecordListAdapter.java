/*
 * Recharge history rows on the shared record layout: company and card number as title, add time,
 * amount in yuan, and a status word.
 */
package com.jaldevo.refuelingcardrecharge.adapter;

import android.content.Context;

import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.bean.RechargeRecordBean;

import java.util.List;

public class RechargeRecordListAdapter extends BaseListAdapter<RechargeRecordBean.DataBean.ShujuBean> {

    public RechargeRecordListAdapter(Context context, List<RechargeRecordBean.DataBean.ShujuBean> list) {
        super(context, list, R.layout.item_record_list);
    }

    @Override
    protected void bindView(ViewHolder holder, RechargeRecordBean.DataBean.ShujuBean item, int position) {
        holder.setText(R.id.tv_title, item.getYouka_gs() + " " + item.getJiayouka());
        holder.setText(R.id.tv_time, item.getAdd_time());
        holder.setText(R.id.tv_money, item.getMoney() + "元");
        // Only status "1" reads as succeeded; any other value, null included, shows as awaiting
        // payment.
        holder.setText(R.id.tv_status, "1".equals(item.getStatus()) ? "充值成功" : "待支付");
    }
}
