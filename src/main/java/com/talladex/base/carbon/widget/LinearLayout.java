package com.talladex.base.carbon.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The LinearLayout that the app's custom views and list items build on.
 */
public class LinearLayout extends android.widget.LinearLayout {

    public LinearLayout(Context context) {
        super(context);
    }

    public LinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
