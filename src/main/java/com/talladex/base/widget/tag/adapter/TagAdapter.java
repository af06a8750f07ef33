package com.talladex.base.widget.tag.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.talladex.base.widget.tag.TagItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives a {@link com.talladex.base.widget.tag.TFTagLayout} its tags: one view of the given layout
 * per item, filled by {@link #convert}.
 */
public abstract class TagAdapter<T extends TagItem, VH extends TagViewHolder> {

    private final int layoutResId;

    private final List<T> data;

    public TagAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<>() : data;
    }

    public List<T> getData() {
        return data;
    }

    public int getCount() {
        return data.size();
    }

    @SuppressWarnings("unchecked")
    public VH createViewHolder(ViewGroup parent) {
        return (VH) new TagViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    public void bindViewHolder(VH holder, int position) {
        convert(holder, data.get(position));
    }

    protected abstract void convert(VH holder, T item);
}
