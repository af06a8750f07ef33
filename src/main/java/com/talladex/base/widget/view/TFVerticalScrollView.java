package com.talladex.base.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The vertical scroll area of the stock detail pages.
 */
public class TFVerticalScrollView extends ScrollView {

    public TFVerticalScrollView(Context context) {
        super(context);
    }

    public TFVerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TFVerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
