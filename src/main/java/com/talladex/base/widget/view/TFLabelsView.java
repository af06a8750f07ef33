package com.talladex.base.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row of labels over a video.
 */
public class TFLabelsView extends LinearLayout {

    public TFLabelsView(Context context) {
        super(context);
    }

    public TFLabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
