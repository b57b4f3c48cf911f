/*
 * Adapter for a ListView or GridView backed by a list it holds. Each row is inflated once from one
 * layout and then reused through the ViewHolder stored in its tag. convert fills a row for its
 * item.
 */
package com.yc.basis.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/** A GridView or ListView adapter over a list, one layout for every item. */
public abstract class CommonAdapter<T> extends BaseAdapter {
    /**
     * The caller's list, held by reference: after changing it, call notifyDataSetChanged.
     */
    private final List<T> mData;
    private final int layout;

    public CommonAdapter(Context context, List<T> mData, int layout) {
        this.mData = mData;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row gets a ViewHolder that sets itself as the view's tag. A recycled row gets that
        // holder back from the tag, so no view is inflated again.
        ViewHolder holder = convertView == null
                ? new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false))
                : (ViewHolder) convertView.getTag();
        convert(holder, mData.get(position), position);
        return holder.itemView;
    }

    public abstract void convert(ViewHolder holder, T item, int position);
}
