package com.jaldevo.refuelingcardrecharge.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.jaldevo.refuelingcardrecharge.bean.BankCardListBean;

import java.util.List;

// BankCardManagementActivity declares a field of this type and only tells it that its list changed
public class BankCardListAdapter extends ArrayAdapter<BankCardListBean.BankCard> {

    public BankCardListAdapter(Context context, List<BankCardListBean.BankCard> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }
}
