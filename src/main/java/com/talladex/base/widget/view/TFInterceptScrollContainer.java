/*
 * Linear container that claims every touch gesture. onInterceptTouchEvent always returns true, so
 * children never receive touch events and the events go to this layout's own onTouchEvent.
 */
package com.talladex.base.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class TFInterceptScrollContainer extends LinearLayout {

    public TFInterceptScrollContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TFInterceptScrollContainer(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
