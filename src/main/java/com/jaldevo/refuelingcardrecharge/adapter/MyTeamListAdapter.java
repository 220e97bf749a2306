/*
 * Team member rows showing real name, mobile and add time; a member without a real name gets a
 * fixed not-verified label.
 */
package com.jaldevo.refuelingcardrecharge.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.bean.MyTeamListBean;

import java.util.List;

public class MyTeamListAdapter extends BaseListAdapter<MyTeamListBean.DataBean.ShujuBean> {

    public MyTeamListAdapter(Context context, List<MyTeamListBean.DataBean.ShujuBean> list) {
        super(context, list, R.layout.item_my_team_list);
    }

    @Override
    protected void bindView(ViewHolder holder, MyTeamListBean.DataBean.ShujuBean item, int position) {
        // TextUtils.isEmpty treats null and "" alike, so both show the label rather than a blank.
        holder.setText(R.id.tv_name, TextUtils.isEmpty(item.getReal_name()) ? "未实名" : item.getReal_name());
        holder.setText(R.id.tv_mobile, item.getMobile());
        holder.setText(R.id.tv_time, item.getAdd_time());
    }
}
