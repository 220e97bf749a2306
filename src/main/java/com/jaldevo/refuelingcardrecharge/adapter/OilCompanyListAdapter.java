/*
 * Rows for a list of plain strings, each set as is into the tv_name view of the oil-company row
 * layout.
 */
package com.jaldevo.refuelingcardrecharge.adapter;

import android.content.Context;

import com.jaldevo.refuelingcardrecharge.R;

import java.util.List;

public class OilCompanyListAdapter extends BaseListAdapter<String> {

    public OilCompanyListAdapter(Context context, List<String> list) {
        super(context, list, R.layout.item_oil_company_list);
    }

    @Override
    protected void bindView(ViewHolder holder, String item, int position) {
        holder.setText(R.id.tv_name, item);
    }
}
