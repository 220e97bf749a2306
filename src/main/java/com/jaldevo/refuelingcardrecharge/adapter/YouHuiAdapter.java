/*
 * Coupon rows showing the amount after a yuan sign, the condition text as sent, and the expiry
 * after a fixed label.
 */
package com.jaldevo.refuelingcardrecharge.adapter;

import android.content.Context;

import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.bean.YouHuiBean;

import java.util.List;

public class YouHuiAdapter extends BaseListAdapter<YouHuiBean.DataBean.ShujuBean> {

    public YouHuiAdapter(Context context, List<YouHuiBean.DataBean.ShujuBean> list) {
        super(context, list, R.layout.item_you_hui);
    }

    @Override
    protected void bindView(ViewHolder holder, YouHuiBean.DataBean.ShujuBean item, int position) {
        // Money "20" shows as "¥20".
        holder.setText(R.id.tv_money, "¥" + item.getMoney());
        holder.setText(R.id.tv_condition, item.getCondition());
        holder.setText(R.id.tv_expire, "有效期至 " + item.getExpire());
    }
}
