/*
 * SwipeRefreshLayout that steps aside while its child can still scroll up, and otherwise claims
 * the gesture as soon as the finger moves downward from where it first touched. The flag set on a
 * downward move stays set until the gesture ends, so later moves keep going to this layout's
 * onTouchEvent.
 */
package com.talladex.main.community.video;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class TouchInterceptSwipeRefreshLayout extends SwipeRefreshLayout {
    private float downX;
    private float downY;
    private boolean intercepting;

    public TouchInterceptSwipeRefreshLayout(Context context) {
        super(context);
    }

    public TouchInterceptSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Called first so the base layout sees every event, though its return value is ignored.
        super.onInterceptTouchEvent(ev);
        // While the child can still scroll up, this layout never intercepts and the child gets every event.
        if (canChildScrollUp()){
            return false;
        }else {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = ev.getY();
                    downX = ev.getX();
                    intercepting = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveY = ev.getY();
                    // Screen y grows downward: a down at y=100 then a move to y=112 gives 12,
                    // which starts interception; an upward move leaves the flag unchanged.
                    float distanceY = moveY - downY;
                    Log.e("test","distanceY" + distanceY);
                    // only a downward move starts intercepting
                    if (distanceY > 0) {
                        intercepting = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    intercepting = false; //must reset it.
                    break;
                default:
                    break;
            }
            return intercepting;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean b = super.onTouchEvent(ev);
        Log.e("test","onTouchEvent" + b);
        return b;
    }
}
