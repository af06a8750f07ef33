/*
 * Pull-to-refresh container around a NestedHeaderLayout that decides readiness from its vertical
 * scroll offset.
 */
package com.velrodor.base.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.velrodor.base.ui.pulltorefresh.view.NestedHeaderLayout;

/**
 * NestedHeaderLayout上拉下拉刷新控件
 *
 */
public class PullToRefreshCustomLayout extends UPPullToRefreshBase<NestedHeaderLayout> {

    public PullToRefreshCustomLayout(Context context) {
        super(context);
    }

    public PullToRefreshCustomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshCustomLayout(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // Ready at the end once the scroll offset reaches the first child's height minus this
        // container's height. A 2000 px child in an 800 px container is ready from scrollY 1200;
        // with no child it never is.
        View scrollableChild = refreshableView.getChildAt(0);
        if (scrollableChild != null) {
            return refreshableView.getScrollY() >= (scrollableChild.getHeight() - getHeight());
        }

        return false;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return refreshableView.getScrollY() == 0;
    }

    @Override
    protected NestedHeaderLayout createRefreshableView(Context context, AttributeSet attrs) {

        NestedHeaderLayout scrollView;
        scrollView = new NestedHeaderLayout(context, attrs);

        return scrollView;
    }
}
