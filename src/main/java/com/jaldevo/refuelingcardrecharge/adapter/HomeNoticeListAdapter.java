/*
 * Notice rows that show each item's title and add time exactly as the server sends them, with no
 * date formatting; HomeDataAdapter reuses these rows unchanged.
 */
package com.jaldevo.refuelingcardrecharge.adapter;

import android.content.Context;

import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.bean.IndustryInformationBean;

import java.util.List;

public class HomeNoticeListAdapter extends BaseListAdapter<IndustryInformationBean.DataBean.ShujuBean> {

    public HomeNoticeListAdapter(Context context, List<IndustryInformationBean.DataBean.ShujuBean> list) {
        super(context, list, R.layout.item_home_notice_list);
    }

    @Override
    protected void bindView(ViewHolder holder, IndustryInformationBean.DataBean.ShujuBean item, int position) {
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_time, item.getAdd_time());
    }
}
