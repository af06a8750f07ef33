package com.velrodor.base.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.velrodor.base.ui.pulltorefresh.view.UPLoadingView;

import api.RefreshEvent;
import listener.PullEventListener;

/**
 * A vertical layout of a refresh header, one content view and a load-more footer. Pulling the
 * content down past the header height (when it is at its start) starts a refresh, pulling it up
 * at its end starts a load-more; the header or footer stays shown until finishRefresh or
 * finishLoadMore.
 */
public abstract class PullRefreshLayout extends LinearLayout implements RefreshEvent {
    /** The content moves half the finger's distance. */
    private static final float DRAG_RATE = 0.5f;

    protected int touchSlop;

    private final FrameLayout header;
    private final FrameLayout footer;
    private final UPLoadingView headerSpinner;
    private final UPLoadingView footerSpinner;
    private final int loadingSize;
    private View content;

    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = false;
    private boolean autoLoadMoreEnabled = true;
    private boolean refreshing;
    private boolean loading;
    private PullEventListener pullEventListener;

    private float downY;
    /** 1 while pulling the header down, -1 while pulling the footer up, 0 otherwise. */
    private int dragging;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        loadingSize = (int) (56 * getResources().getDisplayMetrics().density);
        headerSpinner = new UPLoadingView(context);
        footerSpinner = new UPLoadingView(context);
        header = holder(context, headerSpinner);
        footer = holder(context, footerSpinner);
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, loadingSize);
        headerParams.topMargin = -loadingSize;
        addViewInLayout(header, -1, headerParams, true);
        header.setVisibility(INVISIBLE);
        footer.setVisibility(INVISIBLE);
    }

    private FrameLayout holder(Context context, UPLoadingView spinner) {
        FrameLayout holder = new FrameLayout(context);
        holder.addView(spinner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return holder;
    }

    /**
     * Sets the one content view, between the header and the footer.
     */
    public void setRefreshContent(View view, LayoutParams params) {
        if (content != null) {
            removeViewInLayout(content);
            removeViewInLayout(footer);
        }
        content = view;
        addViewInLayout(view, -1, params, true);
        addViewInLayout(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, loadingSize), true);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The content fills this layout; the footer sits below it, out of sight until pulled up.
        if (content != null) {
            int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            int height = MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
            content.measure(width, height);
            footer.measure(width, MeasureSpec.makeMeasureSpec(loadingSize, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int right = r - l - getPaddingRight();
        int top = getPaddingTop();
        header.layout(left, top - loadingSize, right, top);
        if (content != null) {
            int bottom = top + content.getMeasuredHeight();
            content.layout(left, top, right, bottom);
            footer.layout(left, bottom, right, bottom + loadingSize);
        }
    }

    public void setPullEventListener(PullEventListener listener) {
        this.pullEventListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public boolean isAutoLoadMoreEnabled() {
        return autoLoadMoreEnabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoading() {
        return loading;
    }

    /** True when the content is at its start, so a pull down may refresh. */
    protected abstract boolean isReadyForPullStart();

    /** True when the content is at its end, so a pull up may load more. */
    protected abstract boolean isReadyForPullEnd();

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return startsDrag(ev);
    }

    /**
     * Watches a gesture until it becomes a pull: down at the content's start, or up at its end.
     */
    private boolean startsDrag(MotionEvent ev) {
        if (refreshing || loading) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && refreshEnabled && isReadyForPullStart()) {
                    dragging = 1;
                } else if (dy < -touchSlop && loadMoreEnabled && isReadyForPullEnd()) {
                    dragging = -1;
                }
                if (dragging != 0) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragging == 0) {
            // No child took the gesture: watch it here.
            startsDrag(ev);
            return (refreshEnabled || loadMoreEnabled) && !refreshing && !loading || super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int offset = (int) ((ev.getY() - downY) * DRAG_RATE);
                if (dragging > 0) {
                    offset = Math.max(0, Math.min(offset, loadingSize * 2));
                    header.setVisibility(VISIBLE);
                    headerSpinner.setProgress(offset / (float) loadingSize);
                    scrollTo(0, -offset);
                } else {
                    offset = Math.max(-loadingSize * 2, Math.min(offset, 0));
                    footer.setVisibility(VISIBLE);
                    footerSpinner.setProgress(-offset / (float) loadingSize);
                    scrollTo(0, -offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int pulled = Math.abs(getScrollY());
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP && pulled >= loadingSize;
                int direction = dragging;
                dragging = 0;
                if (release && direction > 0) {
                    startRefresh();
                } else if (release) {
                    autoLoadMore();
                } else {
                    reset();
                }
                return true;
            default:
                return true;
        }
    }

    private void startRefresh() {
        refreshing = true;
        header.setVisibility(VISIBLE);
        scrollTo(0, -loadingSize);
        headerSpinner.startSpin();
        if (pullEventListener != null) {
            pullEventListener.onRefresh(this);
        }
    }

    /**
     * Starts a load-more without a pull, as when a list comes to rest at its end.
     */
    public void autoLoadMore() {
        if (loading || refreshing) {
            return;
        }
        loading = true;
        footer.setVisibility(VISIBLE);
        scrollTo(0, loadingSize);
        footerSpinner.startSpin();
        if (pullEventListener != null) {
            pullEventListener.onLoadMore(this);
        }
    }

    public void finishRefresh() {
        refreshing = false;
        reset();
    }

    public void finishLoadMore() {
        loading = false;
        reset();
    }

    private void reset() {
        headerSpinner.stopSpin();
        footerSpinner.stopSpin();
        if (!refreshing && !loading) {
            scrollTo(0, 0);
            header.setVisibility(INVISIBLE);
            footer.setVisibility(INVISIBLE);
        }
    }
}
