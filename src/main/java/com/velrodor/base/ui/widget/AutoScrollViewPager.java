/*
 * Advances its pages one step every five seconds on the main thread and wraps from the last page
 * to the first. A Handler with this class as its callback posts message 0; handleMessage moves to
 * the next page and posts again. A page-change listener, added while the view is attached, pauses
 * the timer during dragging or settling and restarts it when scrolling goes idle, while layout, a
 * new adapter and detaching also restart or stop it.
 */
package com.velrodor.base.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 自动滚动的ViewPager
 */
public class AutoScrollViewPager extends ViewPager implements Handler.Callback {
    private static final long AUTO_SCROLL_INTERVAL = 5000L;

    private Handler handler;
    private final OnPageChangeListener pageScrollListener = new SimpleOnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case SCROLL_STATE_DRAGGING:
                case SCROLL_STATE_SETTLING:
                    stopAutoScroll();
                    break;
                case SCROLL_STATE_IDLE:
                    startAutoScroll();
                    break;
                default:
                    break;
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
        initHandler();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandler();
    }

    private void initHandler() {
        // This Handler is bound to the main looper, so handleMessage and setCurrentItem run on the
        // UI thread.
        handler = new Handler(Looper.getMainLooper(), this);
    }

    public void startAutoScroll() {
        // Pending messages are removed first, so at most one scroll message is pending, and each
        // call restarts the full interval.
        stopAutoScroll();
        PagerAdapter adapter = getAdapter();
        // A single page or no adapter schedules nothing.
        if (adapter != null && adapter.getCount() > 1) {
            handler.sendEmptyMessageDelayed(0, AUTO_SCROLL_INTERVAL);
        }
    }

    public void stopAutoScroll() {
        handler.removeMessages(0);
    }

    @Override
    public boolean handleMessage(Message msg) {
        PagerAdapter adapter = getAdapter();
        if (adapter != null && adapter.getCount() > 0) {
            int next = getCurrentItem() + 1;
            // After the last page the index wraps to 0. For example, with 3 pages and current page
            // 2, next becomes 0.
            if (next > adapter.getCount() - 1) {
                next = 0;
            }
            setCurrentItem(next, true);
            // The next step is rescheduled here; the smooth scroll also reports scroll states to
            // pageScrollListener, which stops and restarts the timer.
            handler.sendEmptyMessageDelayed(0, AUTO_SCROLL_INTERVAL);
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        addOnPageChangeListener(pageScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeOnPageChangeListener(pageScrollListener);
        stopAutoScroll();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Every layout pass restarts the timer from zero.
        startAutoScroll();
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        super.setAdapter(adapter);
        startAutoScroll();
    }
}
