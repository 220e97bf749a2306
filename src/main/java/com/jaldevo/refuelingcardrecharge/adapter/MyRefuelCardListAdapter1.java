/*
 * Reuses the card pager's bindCard on list rows, so rows and pages show the same three fields and
 * the same company colour rule.
 */
package com.jaldevo.refuelingcardrecharge.adapter;

import android.content.Context;

import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.bean.MyRefuelingCardBean;

import java.util.List;

// Card rows of the recharge tab
public class MyRefuelCardListAdapter1 extends BaseListAdapter<MyRefuelingCardBean.DataBean.ShujuBean> {

    public MyRefuelCardListAdapter1(Context context, List<MyRefuelingCardBean.DataBean.ShujuBean> list) {
        super(context, list, R.layout.item_my_refuel_card_list1);
    }

    @Override
    protected void bindView(ViewHolder holder, MyRefuelingCardBean.DataBean.ShujuBean item, int position) {
        // Here the company text view takes the colour, where the pager colours the whole card
        // view.
        MyRefuelCardListAdapter.bindCard(holder, item, R.id.tv_company);
    }
}
