/*
 * Rows of the common-problem list, each showing only the item's title in tv_title; inflation and
 * view caching come from BaseListAdapter.
 */
package com.jaldevo.refuelingcardrecharge.adapter;

import android.content.Context;

import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.bean.CommenProblemBean;

import java.util.List;

public class CommenProblemListAdapter extends BaseListAdapter<CommenProblemBean.DataBean.ShujuBean> {

    public CommenProblemListAdapter(Context context, List<CommenProblemBean.DataBean.ShujuBean> list) {
        super(context, list, R.layout.item_commen_problem_list);
    }

    @Override
    protected void bindView(ViewHolder holder, CommenProblemBean.DataBean.ShujuBean item, int position) {
        // A null title leaves the TextView blank.
        holder.setText(R.id.tv_title, item.getTitle());
    }
}
