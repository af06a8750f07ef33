/*
 * Dialog that passes a press landing outside its window to an optional listener and consumes that
 * press, so the default Dialog touch handling never sees it. All other events, and any event whose
 * check throws, go to the default handling.
 */
package com.talladex.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

public class OutsideTouchDialog extends Dialog {

    private Context context;

    public interface OutsideTouchListener {
        void onOutsideTouch();
    }

    public OutsideTouchListener outsideTouchListener;

    public OutsideTouchDialog(@NonNull Context context) {
        super(context);
    }


    /**
     * Coordinates are relative to the window, so outside means more than the scaled slop before
     * zero or past the decor view's size: with slop 24 and width 600, x = -30 or 630 counts as
     * outside, while x = -10 or 620 does not.
     */
    private boolean isTouchOutside(Activity context, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    public void setOutsideTouchListener(OutsideTouchListener outsideTouchListener) {
        this.outsideTouchListener = outsideTouchListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // Only ACTION_DOWN is tested, so moves and releases outside the window always fall
            // through to super.
            if (event.getAction() == MotionEvent.ACTION_DOWN && isTouchOutside((Activity) context, event)) {
                if (outsideTouchListener != null) {
                    outsideTouchListener.onOutsideTouch();
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onTouchEvent(event);
    }

    public OutsideTouchDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

}
