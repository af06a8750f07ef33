/*
 * A BaseTextView whose three constructors each run the matching super constructor and then replace
 * the typeface with the one held by BoldFontProvider's shared instance.
 */
package com.talladex.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.talladex.base.widget.view.BaseTextView;

import typeface.BoldFontProvider;

public class TFBoldTextView extends BaseTextView {

    public TFBoldTextView(Context context) {
        super(context);
        this.initBoldTypeface();
    }

    private void initBoldTypeface() {
        // Calls the BaseTextView setTypeface directly after construction, so any typeface set from
        // XML attributes is overridden.
        super.setTypeface(BoldFontProvider.getInstance().getTypeface());
    }

    public TFBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initBoldTypeface();
    }

    public TFBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initBoldTypeface();
    }
}
