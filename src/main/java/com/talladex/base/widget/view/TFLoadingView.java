/*
 * Loading indicator that attaches its layout directly to itself at construction.
 */
package com.talladex.base.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.talladex.base.R;

public class TFLoadingView extends FrameLayout {
    private View loadingView;

    public TFLoadingView(Context context) {
        this(context, null);
    }

    private void initView(Context context) {
        // Given a root, inflate attaches the layout to this view and returns that root, so
        // loadingView is this container and both setters change its own background.
        loadingView = LayoutInflater.from(context).inflate(R.layout.layout_loading_view, this);

    }
    /**
     * Takes a color value; setLayoutBackground takes a drawable resource id.
     */
    public void setErrorBackgroundColor(int res) {
        loadingView.setBackgroundColor(res);
    }
    public void setLayoutBackground(int res) {
        loadingView.setBackgroundResource(res);
    }

    public TFLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TFLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

}
