/*
 * A LinearLayout that satisfies the SlidingPanel contract without sliding behaviour: its slide
 * callback and state setter do nothing, its offset, heights and slide state all report 0, and
 * layout is left entirely to LinearLayout.
 */
package com.talladex.trade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SlidingPanelView extends LinearLayout implements SlidingPanel {

    public SlidingPanelView(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public SlidingPanelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPanelSlide(@NonNull SlidingPanel panel, int newHeight, int oldHeight, float slideOffset) {

    }

    @Override
    public int toPanelOffset(int height) {
        return 0;
    }

    @Override
    public int getPanelCollapsedHeight() {
        return 0;
    }

    @Override
    public int getPanelExpandedHeight() {
        return 0;
    }

    @NonNull
    @Override
    public View getPanelView() {
        // The panel view is the layout itself, so any code that moves or measures the panel acts
        // on this same view.
        return this;
    }

    @Override
    public int getSlideState() {
        return 0;
    }

    @Override
    public void setSlideState(int slideState) {

    }
}
