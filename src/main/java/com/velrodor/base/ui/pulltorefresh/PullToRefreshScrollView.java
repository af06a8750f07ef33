/*
 * Pull-to-refresh container around a plain ScrollView that decides readiness by its scroll offset.
 */
package com.velrodor.base.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView上拉下拉刷新控件
 *
 */
public class PullToRefreshScrollView extends UPPullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshScrollView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // At the end once scrollY reaches the first child's height minus this container's height,
        // for example 1200 for a 2000 px child in an 800 px container; without a child, never.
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
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context, attrs);
    }
}
