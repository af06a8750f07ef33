/*
 * ListView subclass whose three constructors only pass their arguments to ListView, adding no
 * behaviour.
 */
package com.talladex.quote.widget.stock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class TFOptionalListView extends ListView {

    public TFOptionalListView(Context context) {
        super(context);
    }

    public TFOptionalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TFOptionalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
