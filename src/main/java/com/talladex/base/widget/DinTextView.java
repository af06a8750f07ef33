/*
 * A BaseTextView that sets the typeface FontLoader loads from fonts/DIN-Regular.otf; the shorter
 * constructors chain into the three-argument one with null attributes and style 0, so every path
 * applies the font.
 */
package com.talladex.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.talladex.base.widget.view.BaseTextView;

import font.FontLoader;

public class DinTextView extends BaseTextView {

    public DinTextView(Context context) {
        this(context, null);
    }

    public DinTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DinTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(FontLoader.getInstance(context).loadTypeface(context, "fonts/DIN-Regular.otf"));
    }

}
