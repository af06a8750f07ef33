package com.talladex.base.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Turns a banner's pager on by itself: message 1 starts the carousel (the next page every 5 s,
 * back to the first after the last), message 2 stops it.
 */
public class AutoScrollHandler extends Handler {

    private static final int START = 1;
    private static final int STOP = 2;
    private static final int NEXT = 3;
    private static final long INTERVAL = 5000L;

    private ViewPager viewPager;

    public AutoScrollHandler() {
        super(Looper.getMainLooper());
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case START:
                removeMessages(NEXT);
                sendEmptyMessageDelayed(NEXT, INTERVAL);
                break;
            case STOP:
                removeMessages(NEXT);
                break;
            case NEXT:
                PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
                if (adapter != null && adapter.getCount() > 1) {
                    viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount());
                }
                sendEmptyMessageDelayed(NEXT, INTERVAL);
                break;
        }
    }
}
