/*
 * A TFTextView that always reports itself focused, so a marquee ellipsis keeps scrolling even when
 * another view holds focus.
 */
package com.talladex.base.widget;

import android.content.Context;
import android.util.AttributeSet;

public class TFMarqueeTextView extends TFTextView {
    public TFMarqueeTextView(Context context) {
        super(context);
    }

    public TFMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TFMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //始终返回true，让系统认为控件已获得焦点
    @Override
    public boolean isFocused() {
        return true;
    }
}
