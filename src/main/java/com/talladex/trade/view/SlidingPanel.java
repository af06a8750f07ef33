/*
 * Declares a slidable panel: its view, slide state, expanded and collapsed heights, a
 * top-margin-to-offset mapping and a slide callback.
 */
package com.talladex.trade.view;

import android.view.View;

import androidx.annotation.NonNull;

public interface SlidingPanel<T extends View> {

    int toPanelOffset(int topMargin);

    @NonNull
    T getPanelView();

    void setSlideState(int newState);

    int getSlideState();

    int getPanelExpandedHeight();

    int getPanelCollapsedHeight();

    void onPanelSlide(@NonNull SlidingPanel panel, int newState, int oldState, float slideOffset);
}
