/*
 * A ViewPager that tells its page fragments which one the user sees. On each settled selection, it
 * marks the fragment at the previous selectedPosition as not visible and the new one as visible;
 * this works for QuotePagerAdapter and DzQuoteFragmentPagerAdapter, and other adapters are
 * ignored. While the user drags, selection changes wait until scrolling goes idle, and setAdapter
 * restarts tracking at page 0.
 */
package com.talladex.quote.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talladex.quote.activity.adapter.QuotePagerAdapter;
import com.talladex.quote.dz.adapter.DzQuoteFragmentPagerAdapter;

public class TFQuoteViewPager extends ViewPager {

    private int selectedPosition;
    /**
     * True from the start of a drag until the pager goes idle.
     */
    private boolean dragging;

    public TFQuoteViewPager(Context context) {
        this(context, null);
    }

    public TFQuoteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private final ViewPager.OnPageChangeListener pageListener = new OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Selections made without a drag, such as a setCurrentItem call, are applied here at
            // once; drag-driven ones wait for idle.
            if (!dragging) {
                setFragmentSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == SCROLL_STATE_DRAGGING) {
                dragging = true;
            } else if (state == SCROLL_STATE_IDLE) {
                // This can run again for a page that is already selected. In that case nothing is
                // deselected, and the page is simply told again that it is selected.
                dragging = false;
                setFragmentSelected(getCurrentItem());
            }
        }
    };

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The listener is added only here, so it is present only when the pager is inflated from a
        // layout.
        addOnPageChangeListener(pageListener);
    }

    private void setFragmentSelected(int position) {
        if (getAdapter() instanceof QuotePagerAdapter) {
            QuotePagerAdapter pagerAdapter = (QuotePagerAdapter) getAdapter();
            // Example: going from page 0 to 2 marks fragment 0 not visible, stores 2, then marks
            // fragment 2 visible; selecting 2 again skips the first step.
            if (selectedPosition != position) {
                pagerAdapter.getFragmentAt(selectedPosition).setUserVisible(false);
            }
            selectedPosition = position;
            pagerAdapter.getFragmentAt(position).setUserVisible(true);
        } else if (getAdapter() instanceof DzQuoteFragmentPagerAdapter) {
            DzQuoteFragmentPagerAdapter pagerAdapter = (DzQuoteFragmentPagerAdapter) getAdapter();
            if (selectedPosition != position) {
                pagerAdapter.getItem(selectedPosition).setVisibleToUser(false);
            }
            selectedPosition = position;
            pagerAdapter.getItem(position).setVisibleToUser(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Resetting before the call below keeps setFragmentSelected from touching the new adapter
        // at the old index; with a null adapter, nothing is updated.
        selectedPosition = 0;
        dragging = false;
        setFragmentSelected(0);
    }


}
