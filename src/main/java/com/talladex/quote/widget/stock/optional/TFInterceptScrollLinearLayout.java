/*
 * LinearLayout that decides, for each gesture, whether a drag is horizontal or vertical, and takes
 * over only vertical drags from its children. onInterceptTouchEvent records the down point,
 * compares later movement with the system touch slop and locks a direction in mState until the
 * gesture ends.
 */
package com.talladex.quote.widget.stock.optional;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import logging.Logger;

public class TFInterceptScrollLinearLayout extends LinearLayout {

    /**
     * Direction lock for the current gesture; it is reset to idle on down, up and cancel.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_HORIZONTAL = 1;
    private static final int STATE_VERTICAL = -1;

    private int mState = STATE_IDLE;
    private int mTouchSlop;
    private float mDownX;
    private float mDownY;

    public TFInterceptScrollLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public TFInterceptScrollLinearLayout(Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TFInterceptScrollLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Minimum movement in pixels before a touch counts as a drag, scaled for the device.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        Logger.e("sty", "mTouchSlop: " + mTouchSlop);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mState = STATE_IDLE;
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A horizontal lock returns false each time, so the children keep the whole
                // gesture. A vertical lock returns true, which makes Android send the rest of the
                // gesture to this layout and cancel it for the child.
                if(mState == STATE_HORIZONTAL) return false;
                if(mState == STATE_VERTICAL) return true;
                float moveX = ev.getX();
                int dx = (int) Math.abs(moveX - mDownX);
                boolean xSlop = dx > mTouchSlop;
                float moveY = ev.getY();
                int dy = (int) Math.abs(moveY - mDownY);
                boolean ySlop = dy > mTouchSlop;
                // Ties go to horizontal. With slop 8, dx 12 and dy 5 lock horizontal, dx 10 and dy
                // 10 also lock horizontal, and dx 3 and dy 12 lock vertical.
                if(xSlop && dx >= dy && dx >= mTouchSlop) {
                    mState = STATE_HORIZONTAL;
                    mDownX = moveX;
                }
                if(ySlop && dy > dx && dy >= mTouchSlop) {
                    mState = STATE_VERTICAL;
                    mDownY = moveY;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mState = STATE_IDLE;
                break;
        }
        // The move that first sets the vertical lock still returns false, so interception starts
        // on the following move.
        return false;
    }
}
