/*
 * Pager of card faces, one page per fuel card, inflated for each position and removed when the
 * pager drops it. bindCard fills company, card number and holder name and colours one given view
 * by company; MyRefuelCardListAdapter1 reuses it for list rows, and RefuelingCardAdapter reads the
 * two colour constants.
 */
package com.jaldevo.refuelingcardrecharge.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.bean.MyRefuelingCardBean;

import java.util.List;

// Card-face pages of the user's fuel cards
public class MyRefuelCardListAdapter extends PagerAdapter {
    static final int SHI_YOU_COLOR = 0xFFD7000F;
    static final int SHI_HUA_COLOR = 0xFF1D56A0;
    private Context mContext;
    private List<MyRefuelingCardBean.DataBean.ShujuBean> list;

    public MyRefuelCardListAdapter(Context context, List<MyRefuelingCardBean.DataBean.ShujuBean> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is its inflated view, so identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_refuel_card_list, container, false);
        bindCard(new BaseListAdapter.ViewHolder(view), list.get(position), R.id.ll_card);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    static void bindCard(BaseListAdapter.ViewHolder holder, MyRefuelingCardBean.DataBean.ShujuBean card, int colouredId) {
        holder.setText(R.id.tv_company, card.getYouka_gs());
        holder.setText(R.id.tv_card_num, card.getJiayouka());
        holder.setText(R.id.tv_name, card.getReal_name());
        // Only an exact match of the company string picks the second colour; any other company,
        // null included, gets the first.
        holder.get(colouredId).setBackgroundColor("中石化".equals(card.getYouka_gs()) ? SHI_HUA_COLOR : SHI_YOU_COLOR);
    }
}
