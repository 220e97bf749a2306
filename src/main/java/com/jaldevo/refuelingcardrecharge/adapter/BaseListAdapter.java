package com.jaldevo.refuelingcardrecharge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Shared list adapter: one row layout, a view holder kept in the row's tag.
 */
public abstract class BaseListAdapter<T, H> extends BaseAdapter {
    protected Context mContext;
    protected List<T> list;
    private int layoutId;

    public BaseListAdapter(Context context, List<T> list, int layoutId) {
        this.mContext = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (H) convertView.getTag();
        }
        bindView(holder, getItem(position), position);
        return convertView;
    }

    protected abstract H createHolder(View view);

    protected abstract void bindView(H holder, T item, int position);
}
