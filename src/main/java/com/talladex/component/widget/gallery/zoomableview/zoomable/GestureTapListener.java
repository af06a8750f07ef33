package com.talladex.component.widget.gallery.zoomableview.zoomable;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Taps on a zoomable view: a single tap clicks the view, a long press long-clicks it, and a double tap
 * zooms in at the tapped point or back out to the whole picture.
 */
public class GestureTapListener extends GestureDetector.SimpleOnGestureListener {

    private static final float DOUBLE_TAP_SCALE = 2f;

    private final ZoomableDraweeView view;

    public GestureTapListener(ZoomableDraweeView view) {
        this.view = view;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return view.performClick();
    }

    @Override
    public void onLongPress(MotionEvent e) {
        view.performLongClick();
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (view.getScale() > 1f) {
            view.resetZoom();
        } else {
            view.zoomTo(DOUBLE_TAP_SCALE, e.getX(), e.getY());
        }
        return true;
    }
}
