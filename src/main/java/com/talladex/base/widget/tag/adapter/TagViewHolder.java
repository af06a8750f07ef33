package com.talladex.base.widget.tag.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * The view of one tag, with its child views looked up once.
 */
public class TagViewHolder {

    public final View itemView;

    private final SparseArray<View> views = new SparseArray<>();

    public TagViewHolder(View itemView) {
        this.itemView = itemView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public TagViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public TagViewHolder setText2(int viewId, CharSequence text) {
        return setText(viewId, text);
    }
}
