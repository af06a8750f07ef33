/*
 * Pull-to-refresh container around a RecyclerView subclass that also starts load-more by itself
 * when scrolling stops at the end of the list. Readiness is read from the attached child views and
 * their adapter positions, so it reflects only what is currently laid out.
 */
package com.velrodor.base.ui.pulltorefresh;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView上拉下拉刷新控件
 *
 */
public class PullToRefreshRecyclerView extends UPPullToRefreshBase<RecyclerView> {

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshRecyclerView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        // The attrs constructor is used so XML attributes reach the RecyclerView.
        return new ScrollAwareRecyclerView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // With no children laid out there is no end to reach, so pulling up is refused; pulling
        // down is allowed in the same case below.
        if (refreshableView.getChildCount() <= 0) {
            return false;
        }

        // Ready at the end when the last attached child holds the adapter's last position or a
        // later one, and its bottom does not pass the list's bottom edge.
        return refreshableView.getChildAdapterPosition(refreshableView.getChildAt(refreshableView.getChildCount() - 1)) >= refreshableView.getAdapter().getItemCount() - 1
                && refreshableView.getChildAt(refreshableView.getChildCount() - 1).getBottom() <= refreshableView.getBottom();
    }

    @Override
    protected boolean isReadyForPullStart() {
        if (refreshableView.getChildCount() <= 0) {
            return true;
        }
        if (refreshableView.getChildAdapterPosition(refreshableView.getChildAt(0)) == 0) {
            View firstVisibleChild = refreshableView.getChildAt(0);
            // Decorated bounds include item decorations and margins, so the first item counts as
            // at the top only when its outer edge sits exactly on the top padding.
            refreshableView.getDecoratedBoundsWithMargins(firstVisibleChild, tempRect);
            return tempRect.top == refreshableView.getPaddingTop();
        }
        return false;
    }

    /**
     * Reused by isReadyForPullStart so each check avoids allocating a new Rect.
     */
    private Rect tempRect = new Rect();
    class ScrollAwareRecyclerView extends RecyclerView {
        public ScrollAwareRecyclerView(Context context) {
            super(context);
        }

        @Override
        public void onScrollStateChanged(int state) {
            // autoLoadMore is triggered only when scrolling comes to rest, load-more and automatic
            // load-more are both enabled, and the end has been reached; no pull is needed.
            super.onScrollStateChanged(state);
            if (state == RecyclerView.SCROLL_STATE_IDLE) {
                if (PullToRefreshRecyclerView.this.isLoadMoreEnabled() && PullToRefreshRecyclerView.this.isAutoLoadMoreEnabled()) {
                    if (PullToRefreshRecyclerView.this.isReadyForPullEnd()) {
                        PullToRefreshRecyclerView.this.autoLoadMore();
                    }
                }
            }
        }

        public ScrollAwareRecyclerView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public ScrollAwareRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }
    }
}
