/*
 * Pull-to-refresh container whose scrollable content is a ListView created here and given the
 * platform's standard list id. The list subclass it builds catches IndexOutOfBoundsException
 * thrown while drawing children or dispatching touches, and prints the stack trace instead of
 * letting the exception propagate.
 */
package com.velrodor.base.ui.pulltorefresh;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView上拉下拉刷新控件
 *
 */
public class ListPullToRefresh extends PullToRefreshContainer<ListView> {

    public ListPullToRefresh(Context context) {
        super(context);
    }

    public ListPullToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListPullToRefresh(Context context, UPPullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = createListView(context, attrs);
        lv.setId(android.R.id.list);
        return lv;
    }

    /**
     * Protected so a subclass can supply its own ListView. Both branches yield a SafeListView, and
     * the API 9 subclass adds no behaviour of its own.
     */
    protected ListView createListView(Context context, AttributeSet attrs) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return new SafeListViewApi9(context, attrs);
        } else {
            return new SafeListView(context, attrs);
        }
    }

    protected class SafeListView extends ListView {
        public SafeListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            try {
                super.dispatchDraw(canvas);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

        /**
         * After a caught exception the touch event is reported as not consumed.
         */
        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            try {
                return super.dispatchTouchEvent(ev);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        public void setAdapter(ListAdapter adapter) {
            super.setAdapter(adapter);
        }
    }

    @TargetApi(9)
    final class SafeListViewApi9 extends SafeListView {
        public SafeListViewApi9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
