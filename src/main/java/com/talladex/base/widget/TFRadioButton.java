package com.talladex.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * A radio button of the publish dialog's format bar.
 */
public class TFRadioButton extends RadioButton {

    public TFRadioButton(Context context) {
        super(context);
    }

    public TFRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
