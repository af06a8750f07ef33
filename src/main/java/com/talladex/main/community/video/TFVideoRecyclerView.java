/*
 * Hides itself and shows a given empty view whenever its adapter has no items, and does the
 * reverse otherwise. An observer registered in setAdapter rechecks the count on full changes,
 * inserts and removes. setAdapter also checks once right away, so setEmptyView should be called
 * first.
 */
package com.talladex.main.community.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TFVideoRecyclerView extends RecyclerView {
    private View emptyView;
    /**
     * Does nothing until both an adapter and an empty view are set; the count is rechecked only on
     * full changes, inserts and removes.
     */
    private AdapterDataObserver adapterDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            Adapter adapter = getAdapter();
            if (adapter != null && emptyView != null) {
                if (adapter.getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    TFVideoRecyclerView.this.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    TFVideoRecyclerView.this.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    };

    public TFVideoRecyclerView(Context context) {
        super(context);
    }

    public TFVideoRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TFVideoRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 绑定适配器
     *
     * @param adapter 适配器
     */
    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterDataObserver);
        }
        // Runs the check at once, so visibility matches the new adapter whether it starts with
        // items or none.
        adapterDataObserver.onChanged();
    }

    /**
     * 设置空显示视图
     *
     * @param emptyView 空视图
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }
}
