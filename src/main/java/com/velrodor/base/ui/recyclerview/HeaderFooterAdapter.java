/*
 * A RecyclerView adapter that places registered header views before the subclass's items and
 * footer views after them. Headers and footers get view types from two offset ranges that double
 * as SparseArray keys, so onCreateViewHolder can map a type straight back to its view. Subclasses
 * supply the item count, view holders and binding, and see item positions with the headers already
 * subtracted.
 */
package com.velrodor.base.ui.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecycleView的Adapter带Header,footer
 *
 */
public abstract class HeaderFooterAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter {
    /**
     * Header types start at 100000 and footer types at 200000, keeping them apart from the type 0
     * used for every real item.
     */
    private static final int HEADER_TYPE_OFFSET = 100000;
    private static final int FOOTER_TYPE_OFFSET = 200000;

    private SparseArrayCompat<View> headers = new SparseArrayCompat<>();
    private SparseArrayCompat<View> footers = new SparseArrayCompat<>();

    /**
     * 添加footer
     * @param view view
     */
    public void addFooter(View view) {
        // The key is the offset plus the current count, so the third footer gets 200002; after
        // removeFooters numbering restarts at 200000.
        footers.put(FOOTER_TYPE_OFFSET + footers.size(), view);
    }

    /**
     * 添加header
     * @param view view
     */
    public void addHeader(View view) {
        // Same scheme as footers: the first header is 100000, the next 100001.
        headers.put(HEADER_TYPE_OFFSET + headers.size(), view);
    }

    /**
     * 删除footer
     */
    public void removeFooters() {
        footers.clear();
    }

    /**
     * 删除header
     */
    public void removeHeaders() {
        headers.clear();
    }

    private boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    private boolean isFooterPosition(int position) {
        // Footers take every position after the headers and real items.
        return position >= getHeaderCount() + getRealItemCount();
    }

    private int getHeaderCount() {
        return headers.size();
    }

    private int getFooterCount() {
        return footers.size();
    }

    /**
     * getRealItemCount
     * @return RealItemCount
     */
    public abstract int getRealItemCount();

    @Override
    public final int getItemCount() {
        return getHeaderCount() + getFooterCount() + getRealItemCount();
    }

    @Override
    public final int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // Keys are added in ascending order, so index i in the SparseArray is header position
            // i.
            return headers.keyAt(position);
        } else if (isFooterPosition(position)) {
            // E.g. 2 headers and 5 items make position 7 footer index 0, type 200000.
            return footers.keyAt(position - getHeaderCount() - getRealItemCount());
        } else {
            // Every real item gets type 0, and getItemViewType is final, so subclasses create
            // every item from one view type.
            return 0;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each header or footer type maps to one View instance, which is wrapped directly in a
        // holder.
        if (headers.get(viewType) != null) {
            return new FixedViewHolder(headers.get(viewType));
        } else if (footers.get(viewType) != null) {
            return new FixedViewHolder(footers.get(viewType));
        }
        // Any other type, in practice 0, is created by the subclass.
        return createItemViewHolder(parent, viewType);
    }

    /**
     * createItemViewHolder
     * @param parent 父布局
     * @param viewType 视图类型
     * @return ViewHolder
     */
    public abstract VH createItemViewHolder(ViewGroup parent, int viewType);

    @SuppressWarnings("unchecked")
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views are fixed and need no binding.
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            return;
        }
        // The subclass sees item positions without headers, e.g. adapter position 3 with 2 headers
        // binds item 1.
        bindItem((VH) holder, position - getHeaderCount());
    }

    /**
     * bindItem
     * @param holder holder
     * @param position 位置
     */
    public abstract void bindItem(VH holder, int position);

    /**
     * Plain holder wrapping a header or footer view.
     */
    private class FixedViewHolder extends RecyclerView.ViewHolder {

        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
