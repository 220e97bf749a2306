package com.jaldevo.refuelingcardrecharge.view.tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldevo.refuelingcardrecharge.R;

import java.util.List;

// Tag chips for FlowTagView: each shows key_name
public class EvaluateAdapter extends BaseAdapter {
    private Context context;
    private List<TagModel> list;

    public EvaluateAdapter(Context context, List<TagModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_tag, parent, false));
        view.setText(list.get(position).getKey_name());
        return view;
    }
}
