/*
 * Violation rows for the one plate given to the constructor: each row repeats that plate with the
 * record's date, area, act, points, fine and handled state.
 */
package com.jaldevo.refuelingcardrecharge.adapter;

import android.content.Context;

import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.bean.WeiZhangBean;

import java.util.List;

// Traffic violations found for one plate
public class WeiZhangAdapter extends BaseListAdapter<WeiZhangBean.DataBean.ShujuBean> {
    private String pai;

    public WeiZhangAdapter(Context context, List<WeiZhangBean.DataBean.ShujuBean> list, String pai) {
        super(context, list, R.layout.item_wei_zhang);
        this.pai = pai;
    }

    @Override
    protected void bindView(ViewHolder holder, WeiZhangBean.DataBean.ShujuBean item, int position) {
        holder.setText(R.id.tv_pai, pai);
        holder.setText(R.id.tv_date, item.getDate());
        holder.setText(R.id.tv_area, item.getArea());
        holder.setText(R.id.tv_act, item.getAct());
        // Points and fine share one line, so fen 3 and money 200 read "扣3分  罚款200元".
        holder.setText(R.id.tv_fen_money, "扣" + item.getFen() + "分  罚款" + item.getMoney() + "元");
        // Only "1" counts as handled; any other value shows as unhandled.
        holder.setText(R.id.tv_handled, "1".equals(item.getHandled()) ? "已处理" : "未处理");
    }
}
