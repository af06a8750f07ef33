package com.velrodor.base.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull-to-refresh around a view that scrolls itself (a list): ready to pull at the start when it
 * can't scroll further up, at the end when it can't scroll further down.
 */
public abstract class PullToRefreshContainer<T extends View> extends UPPullToRefreshBase<T> {

    public PullToRefreshContainer(Context context) {
        super(context);
    }

    public PullToRefreshContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshContainer(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return !getRefreshableView().canScrollVertically(1);
    }
}
