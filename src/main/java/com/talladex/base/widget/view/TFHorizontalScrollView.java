/*
 * Tracks whether a horizontal scroll sits at the start, at the end, or has just left an edge, and
 * reports each scroll change. Each onScrollChanged call first updates the three position flags. It
 * then passes the same coordinates to notifyScrollListeners, which calls the single edge listener
 * and then each registered position listener in list order.
 */
package com.talladex.base.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class TFHorizontalScrollView extends HorizontalScrollView {
    /**
     * Starts true so the view counts as at the start before any scroll has happened.
     */
    private boolean atScrollStart = true;
    private boolean atScrollEnd = false;
    private boolean midScroll = false;
    private OnScrollMoveToEndListener scrollToEndListener;
    private List<OnScrollChangedListener> scrollListeners = new ArrayList<>();

    public TFHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * At most one edge callback fires per change, checked in the order start, end, midScroll. A
     * move between the edges that did not just leave one fires no edge callback. Null entries in
     * the list are skipped.
     */
    private void notifyScrollListeners(int x, int y, int oldX, int oldY) {
        if (scrollToEndListener != null) {
            if (atScrollStart) {
                scrollToEndListener.onReachStart();
            } else if (atScrollEnd) {
                scrollToEndListener.onReachEnd();
            } else if (midScroll) {
                scrollToEndListener.onMidScroll();
            }
        }
        if (scrollListeners == null || scrollListeners.size() == 0) {
            return;
        }
        for (int i = 0; i < scrollListeners.size(); i++) {
            if (scrollListeners.get(i) != null) {
                scrollListeners.get(i).onScrollPositionChanged(x, y, oldX, oldY);
            }
        }

    }

    /**
     * Removing before adding keeps each listener in the list only once, and re-adding a listener
     * moves it to the end of the notification order.
     */
    public void addScrollListener(OnScrollChangedListener listener) {
        if (scrollListeners.contains(listener)) {
            scrollListeners.remove(listener);
        }
        scrollListeners.add(listener);
    }

    public void removeScrollListener(OnScrollChangedListener listener) {
        if (scrollListeners.contains(listener)) {
            scrollListeners.remove(listener);
        }
    }

    public interface OnScrollChangedListener {
        void onScrollPositionChanged(int x, int y, int oldX, int oldY);
    }


    public interface OnScrollMoveToEndListener {
        void onReachEnd();

        void onMidScroll();

        void onReachStart();
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // The end test needs a first child and exact equality. For example, with a width of 400,
        // no padding and a child 1000 wide, only scrollX 600 counts as the end.
        if (this.getScrollX() == 0) {
            atScrollStart = true;
            atScrollEnd = false;
        } else if ((this.getScrollX() + this.getWidth() - this.getPaddingLeft() - this
                .getPaddingRight()) == this.getChildAt(0).getWidth()) {
            atScrollEnd = true;
            atScrollStart = false;
        } else {
            // Mid-scroll is only flagged on the move that leaves an edge
            if (atScrollEnd || atScrollStart) {
                midScroll = true;
            } else {
                midScroll = false;
            }
            atScrollStart = false;
            atScrollEnd = false;
        }
        notifyScrollListeners(x, y, oldX, oldY);
    }

    public void setOnScrollMoveToEndListener(OnScrollMoveToEndListener listener) {
        scrollToEndListener = listener;
    }
}
