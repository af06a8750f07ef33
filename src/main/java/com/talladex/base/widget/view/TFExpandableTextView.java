package com.talladex.base.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text of a video comment.
 */
public class TFExpandableTextView extends TextView {

    public TFExpandableTextView(Context context) {
        super(context);
    }

    public TFExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TFExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
