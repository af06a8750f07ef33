package com.talladex.base.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.header.ClassicsHeader;

/**
 * The app's pull-to-refresh header: SmartRefreshLayout's classic arrow, text and time header.
 */
public class RefreshHeaderView extends ClassicsHeader {

    public RefreshHeaderView(Context context) {
        super(context);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
