package com.jaldevo.refuelingcardrecharge.adapter;

import android.content.Context;

import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.bean.BankCardListBean;

import java.util.List;

public class BankCardListAdapter extends BaseListAdapter<BankCardListBean.BankCard> {

    public BankCardListAdapter(Context context, List<BankCardListBean.BankCard> list) {
        super(context, list, R.layout.item_bank_card_list);
    }

    @Override
    protected void bindView(ViewHolder holder, BankCardListBean.BankCard item, int position) {
        String num = item.getBankCode();
        holder.setText(R.id.tv_bank_name, item.getBankName());
        holder.setText(R.id.tv_bank_num, "**** **** **** " + num.substring(Math.max(0, num.length() - 4)));
    }
}
