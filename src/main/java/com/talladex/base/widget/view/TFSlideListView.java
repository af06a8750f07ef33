package com.talladex.base.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of the trading devices.
 */
public class TFSlideListView extends ListView {

    public TFSlideListView(Context context) {
        super(context);
    }

    public TFSlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
