/*
 * A BaseTextView whose three constructors each finish by applying the typeface from
 * AppTypefaceManager's shared instance, replacing any typeface set through XML; TFMarqueeTextView
 * inherits this.
 */
package com.talladex.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.talladex.base.widget.view.BaseTextView;

import typeface.AppTypefaceManager;

public class TFTextView extends BaseTextView {

    public TFTextView(Context context) {
        super(context);
        this.initTypeface();
    }

    private void initTypeface() {
        super.setTypeface(AppTypefaceManager.getInstance().getTypeface());
    }

    public TFTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initTypeface();
    }

    public TFTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initTypeface();
    }
}
