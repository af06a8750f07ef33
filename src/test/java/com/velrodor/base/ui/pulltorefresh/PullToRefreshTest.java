package com.velrodor.base.ui.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

    private int pulledDown;
    private int pulledUp;

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private ListPullToRefresh laidOut(UPPullToRefreshBase.Mode mode) {
        ListPullToRefresh list = new ListPullToRefresh(RuntimeEnvironment.getApplication(), mode);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.setOnRefreshListener(new UPPullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(UPPullToRefreshBase<ListView> refreshView) {
                pulledDown++;
            }

            @Override
            public void onPullUpToRefresh(UPPullToRefreshBase<ListView> refreshView) {
                pulledUp++;
            }
        });
        return list;
    }

    @Test
    public void pullDownRefreshesAndTheHeaderHidesWhenDone() {
        ListPullToRefresh list = laidOut(UPPullToRefreshBase.Mode.PULL_FROM_START);
        View header = list.getChildAt(0);
        assertEquals(View.INVISIBLE, header.getVisibility());

        touch(list, MotionEvent.ACTION_DOWN, 100);
        touch(list, MotionEvent.ACTION_MOVE, 150);
        touch(list, MotionEvent.ACTION_MOVE, 400);
        touch(list, MotionEvent.ACTION_UP, 400);

        assertEquals(1, pulledDown);
        assertEquals(0, pulledUp);
        assertTrue(list.isRefreshing());
        assertEquals(View.VISIBLE, header.getVisibility());
        assertTrue(list.getScrollY() < 0);

        list.resetRefreshState();
        assertFalse(list.isRefreshing());
        assertEquals(0, list.getScrollY());
        assertEquals(View.INVISIBLE, header.getVisibility());
    }

    @Test
    public void aShortPullOrADisabledModeDoesNotRefresh() {
        ListPullToRefresh list = laidOut(UPPullToRefreshBase.Mode.PULL_FROM_START);
        touch(list, MotionEvent.ACTION_DOWN, 100);
        touch(list, MotionEvent.ACTION_MOVE, 130);
        touch(list, MotionEvent.ACTION_MOVE, 150);
        touch(list, MotionEvent.ACTION_UP, 150);
        assertEquals(0, pulledDown);
        assertEquals(0, list.getScrollY());

        ListPullToRefresh disabled = laidOut(UPPullToRefreshBase.Mode.DISABLED);
        touch(disabled, MotionEvent.ACTION_DOWN, 100);
        touch(disabled, MotionEvent.ACTION_MOVE, 150);
        touch(disabled, MotionEvent.ACTION_MOVE, 400);
        touch(disabled, MotionEvent.ACTION_UP, 400);
        assertEquals(0, pulledDown);
        assertFalse(disabled.isRefreshing());
    }

    @Test
    public void pullUpAtTheEndLoadsMore() {
        ListPullToRefresh list = laidOut(UPPullToRefreshBase.Mode.BOTH);
        touch(list, MotionEvent.ACTION_DOWN, 400);
        touch(list, MotionEvent.ACTION_MOVE, 350);
        touch(list, MotionEvent.ACTION_MOVE, 100);
        touch(list, MotionEvent.ACTION_UP, 100);
        assertEquals(1, pulledUp);
        assertTrue(list.isRefreshing());
        list.resetRefreshState();
        assertEquals(0, list.getScrollY());
    }
}
