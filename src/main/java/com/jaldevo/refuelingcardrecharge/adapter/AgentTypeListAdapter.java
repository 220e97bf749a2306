/*
 * List rows for agent levels, each showing the level name and its amount after a yuan sign, with
 * row reuse coming from BaseListAdapter.
 */
package com.jaldevo.refuelingcardrecharge.adapter;

import android.content.Context;

import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.bean.AgentTypeBean;

import java.util.List;

public class AgentTypeListAdapter extends BaseListAdapter<AgentTypeBean.DataBean.ShujuBean> {

    public AgentTypeListAdapter(Context context, List<AgentTypeBean.DataBean.ShujuBean> list) {
        super(context, list, R.layout.item_level_type_list);
    }

    @Override
    protected void bindView(ViewHolder holder, AgentTypeBean.DataBean.ShujuBean item, int position) {
        holder.setText(R.id.tv_name, item.getLevel_name());
        // The amount string is shown as sent, so "100" becomes "¥100".
        holder.setText(R.id.tv_amount, "¥" + item.getAmount());
    }
}
