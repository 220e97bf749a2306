/*
 * Feeds the chips that FlowTagView lays out: the item_tag layout goes to BaseListAdapter, and
 * bindView writes each item's name into tv_tag.
 */
package com.jaldevo.refuelingcardrecharge.view.tag;

import android.content.Context;

import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.adapter.BaseListAdapter;

import java.util.List;

// Tag chips for FlowTagView: each shows key_name
public class EvaluateAdapter extends BaseListAdapter<TagModel> {

    public EvaluateAdapter(Context context, List<TagModel> list) {
        super(context, list, R.layout.item_tag);
    }

    @Override
    protected void bindView(ViewHolder holder, TagModel item, int position) {
        holder.setText(R.id.tv_tag, item.getKey_name());
    }
}
