/*
 * Withdrawal rows on the shared record layout with a fixed title, add time, money after a minus
 * sign, and a status word.
 */
package com.jaldevo.refuelingcardrecharge.adapter;

import android.content.Context;

import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.bean.WithdrawRecordBean;

import java.util.List;

public class WithdrawRecordListAdapter extends BaseListAdapter<WithdrawRecordBean.DataBean.ShujuBean> {

    public WithdrawRecordListAdapter(Context context, List<WithdrawRecordBean.DataBean.ShujuBean> list) {
        super(context, list, R.layout.item_record_list);
    }

    @Override
    protected void bindView(ViewHolder holder, WithdrawRecordBean.DataBean.ShujuBean item, int position) {
        holder.setText(R.id.tv_title, "余额提现");
        holder.setText(R.id.tv_time, item.getAdd_time());
        holder.setText(R.id.tv_money, "-" + item.getMoney());
        // Status "1" shows as credited; any other value, null included, shows as under review.
        holder.setText(R.id.tv_status, "1".equals(item.getStatus()) ? "已到账" : "审核中");
    }
}
