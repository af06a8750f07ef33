/*
 * A RecyclerView that swaps visibility with a separate empty view based on the adapter's item
 * count. setAdapter moves one observer from the old adapter to the new one and refreshes the state
 * at once. Later change, insert and remove notifications refresh it again, and each refresh tells
 * the optional listener whether the list is empty.
 */
package com.talladex.trade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 数据为空时显示 emptyView，隐藏本控件
 */
public class TFEmptyRecyclerView extends RecyclerView {

    private static final String TAG = TFEmptyRecyclerView.class.getSimpleName();

    private View emptyView;
    private EmptyStateListener emptyStateListener;

    /**
     * Only notifications that can change the item count are handled; range-changed and moved calls
     * keep RecyclerView's default no-op behavior.
     */
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyState();
        }
    };

    public TFEmptyRecyclerView(@NonNull Context context) {
        super(context);
    }
    public TFEmptyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    public TFEmptyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 更新空态
     * 空数据 emptyView，隐藏本控件
     */
    private void updateEmptyState() {
        // Nothing happens until both an empty view and an adapter are set. setEmptyView does not
        // refresh, so an empty view set after setAdapter only takes effect at the next data
        // notification.
        if (emptyView != null && getAdapter() != null) {
            boolean isEmpty = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(isEmpty ? VISIBLE : GONE);
            setVisibility(isEmpty ? GONE : VISIBLE);
            if (emptyStateListener != null) {
                emptyStateListener.onEmptyStateChanged(isEmpty);
            }
        }
    }

    public interface EmptyStateListener {
        void onEmptyStateChanged(boolean isEmpty);
    }

    public void setEmptyStateListener(EmptyStateListener listener) {
        this.emptyStateListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        final Adapter oldAdapter = getAdapter();
        // Unregisters from the replaced adapter so that its changes no longer toggle this view.
        if (oldAdapter != null) oldAdapter.unregisterAdapterDataObserver(dataObserver);
        super.setAdapter(adapter);
        if (adapter != null) adapter.registerAdapterDataObserver(dataObserver);
        // Refreshes at once, so the state is right before any notification arrives; with a null
        // adapter nothing changes.
        updateEmptyState();
    }

    /**
     * 设置替代布局
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }
}
