/*
 * getView inflates a row only when no recycled view is passed, otherwise takes the holder back
 * from the tag, then hands holder, item and position to the subclass's bindView. The ViewHolder
 * caches child views by id, so later binds of a recycled row skip findViewById.
 */
package com.jaldevo.refuelingcardrecharge.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

// Shared base of the list adapters: one row layout, its views kept in a ViewHolder on the row's tag
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    private final List<T> list;
    private final int layoutId;

    public BaseListAdapter(Context context, List<T> list, int layoutId) {
        this.mContext = context;
        // The list is held by reference, so changes to it appear after notifyDataSetChanged.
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
        // The position doubles as the id, so ids shift when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // The cast holds only while every row passed back was created by this method.
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(holder, getItem(position), position);
        return convertView;
    }

    protected abstract void bindView(ViewHolder holder, T item, int position);

    public static class ViewHolder {
        private final View itemView;
        private final SparseArray<View> views = new SparseArray<>();

        ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V get(int id) {
            View v = views.get(id);
            // A lookup that finds nothing stores null, which the null check treats as a miss, so
            // it is searched again on the next call.
            if (v == null) {
                v = itemView.findViewById(id);
                views.put(id, v);
            }
            return (V) v;
        }

        public void setText(int id, CharSequence text) {
            ((TextView) get(id)).setText(text);
        }
    }
}
