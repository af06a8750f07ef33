/*
 * Row container for the list view, which expects child 0 to be the fixed part and child 1 the
 * scrolling part; rows marked as foot are not moved horizontally.
 */
package com.talladex.base.widget.twodimension;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 列表当前行
 */
public class TwoDimensionRow extends LinearLayout {

    private Context context;

    protected boolean foot;

    public TwoDimensionRow(Context context) {
        super(context);
        this.context = context;
    }

    public boolean isFoot() {
        return foot;
    }

    public void setFoot(boolean foot) {
        this.foot = foot;
    }
}
