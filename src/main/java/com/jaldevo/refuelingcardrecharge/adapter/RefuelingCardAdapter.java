/*
 * Recharge package rows showing face value, sale price and an optional discount, with the face
 * value coloured by the tag passed in.
 */
package com.jaldevo.refuelingcardrecharge.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.bean.RefuelingCardListBean;

import java.util.List;

// Recharge packages; tag 1 = 中石油, 2 = 中石化
public class RefuelingCardAdapter extends BaseListAdapter<RefuelingCardListBean.DataBean.ShujuBean> {
    private int tag;

    public RefuelingCardAdapter(int tag, List<RefuelingCardListBean.DataBean.ShujuBean> list, Context context) {
        super(context, list, R.layout.item_refueling_card);
        this.tag = tag;
    }

    @Override
    protected void bindView(ViewHolder holder, RefuelingCardListBean.DataBean.ShujuBean item, int position) {
        TextView money = holder.get(R.id.tv_money);
        money.setText(item.getMoney() + "元");
        // Only tag 2 picks the second colour from MyRefuelCardListAdapter; any other tag, 1
        // included, gets the first.
        money.setTextColor(tag == 2 ? MyRefuelCardListAdapter.SHI_HUA_COLOR : MyRefuelCardListAdapter.SHI_YOU_COLOR);
        holder.setText(R.id.tv_fee, "售价 " + item.getFee() + "元");
        // An empty or null discount blanks the view, so a recycled row drops discount text from an
        // earlier item.
        holder.setText(R.id.tv_youhui, TextUtils.isEmpty(item.getYouhui()) ? "" : "优惠 " + item.getYouhui() + "元");
    }
}
