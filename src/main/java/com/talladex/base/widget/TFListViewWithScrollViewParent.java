/*
 * A ListView that, on touch-down, stops enclosing views from intercepting the gesture and, if the
 * hosting Activity implements ParentScrollController, switches its scrolling off; both are
 * restored on up or cancel. On touch-down it also maps the y coordinate to a row and calls an
 * optional listener when no row covers that point. Whether to intercept is still decided by
 * ListView.
 */
package com.talladex.base.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 按下时禁止父容器拦截触摸事件，抬起或取消时恢复。
 */

public class TFListViewWithScrollViewParent extends ListView {

    /**
     * Set only when the Context is an Activity; otherwise parent scroll control is skipped.
     */
    private Activity activity = null;

    private OnEmptySpaceClickListener emptySpaceClickListener;

    public TFListViewWithScrollViewParent(Context context) {
        super(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    public TFListViewWithScrollViewParent(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    public TFListViewWithScrollViewParent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {

            case MotionEvent.ACTION_DOWN:
                //禁止父级滚动
                setParentScrollAble(false);
                // Asks every ancestor not to intercept the rest of this gesture, so a surrounding
                // scroller can't take over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);

                if (emptySpaceClickListener != null) {
                    int position = findPositionAt((int) e.getY());
                    // -1 equals AdapterView.INVALID_POSITION, which findPositionAt returns when no
                    // row covers y.
                    if (-1 == position) {
                        emptySpaceClickListener.onEmptySpaceClick();
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                //恢复父级滚动
                setParentScrollAble(true);
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    private void setParentScrollAble(boolean flag) {
        if (activity instanceof ParentScrollController) {
            ((ParentScrollController) activity).setScrollEnabled(flag);
        }
    }

    public interface ParentScrollController {
        void setScrollEnabled(boolean enabled);
    }

    /**
     * 返回y坐标处的列表项位置，空白处返回INVALID_POSITION
     */
    private int findPositionAt(int y) {
        int visibleItemCount = this.getChildCount();
        int firstVisiblePosition = this.getFirstVisiblePosition();
        boolean stackFromBottom = this.isStackFromBottom();
        int i;

        // With row bottoms 100, 200 and 300 and first visible position 5, y = 150 returns 6 and y
        // = 350 returns INVALID_POSITION; when stacked from the bottom, the scan starts at the
        // last row and checks tops instead.
        if (visibleItemCount > 0) {
            if (!stackFromBottom) {
                for (i = 0; i < visibleItemCount; ++i) {
                    if (y <= getChildAt(i).getBottom()) {
                        return firstVisiblePosition + i;
                    }
                }
            } else {
                for (i = visibleItemCount - 1; i >= 0; --i) {
                    if (y >= getChildAt(i).getTop()) {
                        return firstVisiblePosition + i;
                    }
                }
            }
        }

        return AdapterView.INVALID_POSITION;
    }

    public void setEmptySpaceClickListener(OnEmptySpaceClickListener listener) {
        emptySpaceClickListener = listener;
    }

    public interface OnEmptySpaceClickListener {
        void onEmptySpaceClick();
    }
}
