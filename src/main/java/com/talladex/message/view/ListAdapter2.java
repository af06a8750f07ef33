/*
 * Generic BaseAdapter base that lets subclasses supply one holder per view type. getView reuses a
 * recycled row's holder, found through the view tag, when its view type matches; otherwise it asks
 * createHolder for a new one. It then calls update with the position and item. Subclasses override
 * getViewType for several row kinds and implement createHolder.
 */
package com.talladex.message.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talladex.message.view.holder.BaseHolder;

import java.util.List;

/**
 * 列表适配器基类，按视图类型复用 holder
 */

public abstract class ListAdapter2<I> extends BaseAdapter {
    protected List<I> items;

    public List<I> getItems() {
        return items;
    }

    public void setItems(List<I> items) {
        this.items = items;
    }

    public ListAdapter2() {
    }

    public ListAdapter2(List<I> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows before setItems is called.
        return items == null ? 0 : items.size();
    }

    @Override
    public I getItem(int position) {
        // Out-of-range positions yield null instead of throwing.
        return (position >= 0 && position < getCount()) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getViewType(position);
        View itemView = null;
        BaseHolder holder = null;
        if (convertView == null) {
            holder = createHolder(parent, viewType);
            itemView = holder.getItemView();
        } else {
            // Relies on BaseHolder's constructor having stored the holder as the view's tag.
            holder = (BaseHolder) convertView.getTag();
            // A recycled row of another type is dropped, and the new holder's view is returned in
            // place of convertView.
            if (viewType != holder.getViewType()) {
                holder = createHolder(parent, viewType);
                itemView = holder.getItemView();
            } else {
                itemView = convertView;
            }
        }

        holder.update(position, getItem(position));
        return itemView;
    }

    protected int getViewType(int position) {
        return 0;
    }

    protected abstract BaseHolder<ListAdapter2<I>, I> createHolder(ViewGroup parent, int viewType);
}
