/*
 * ViewPager whose swipe paging is off by default and can be turned on with setScroll. While off,
 * it neither intercepts nor handles touches as drags, but still reports them as consumed. Page
 * changes through setCurrentItem(int) jump without animation.
 */
package com.talladex.base.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 *   view
 */
public class TFNoScrollViewPager extends ViewPager {

    private boolean scrollEnabled = false;

    public TFNoScrollViewPager(Context context) {
        super(context);
    }

    public TFNoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        // The one-argument form always forces smoothScroll to false, so pages switch instantly.
        super.setCurrentItem(item, false);
    }

    /**
     * 继续向上传递事件，不直接消费事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(arg0);
        }
        // Returning false leaves touches to the page's child views.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        if (scrollEnabled) {
            return super.onTouchEvent(arg0);
        }
        // Returning true consumes the event so no paging drag starts and it is not handed back to
        // parents.
        return true;
    }

    public void setScroll(boolean canScroll) {
        this.scrollEnabled = canScroll;
    }
}
