/*
 * A loading indicator that draws one drawable, dark or light, at its intrinsic size and shows
 * progress by rotating the whole view. startSpin runs an endlessly repeating full-turn rotation
 * animator, stopSpin cancels it, and setProgress sets the angle directly from the fractional part
 * of a value. setStyle swaps the drawable and keeps its bounds matched to the view.
 */
package com.velrodor.base.ui.pulltorefresh.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.velrodor.base.ui.R;

/**
 * 刷新view loading样式的默认实现
 *
 */
public class UPLoadingView extends View {

    /**
     * setStyle treats any value other than STYLE_DARK as light.
     */
    public static final int STYLE_LIGHT = 1;
    public static final int STYLE_DARK = 0;
    private Drawable drawable;
    /**
     * Holds only the fractional part of the last value passed to setProgress.
     */
    private float progress;
    /**
     * Non-null only while spinning; stopSpin clears it.
     */
    private ObjectAnimator animator;

    public UPLoadingView(Context context) {
        super(context);
        init();
    }

    public UPLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UPLoadingView(Context context, @NonNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setStyle(STYLE_DARK);
        // Before KitKat the view is drawn on a software layer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void startSpin() {
        // Any earlier animator is cancelled first so only one rotation animates the view.
        stopSpin();

        // Starting from the current rotation avoids a jump, e.g. 90 degrees left by setProgress
        // spins 90 to 450.
        float fromDegrees = getRotation();
        float toDegrees = fromDegrees + 360;

        animator = ObjectAnimator.ofFloat(this, "rotation", fromDegrees, toDegrees);
        // One turn per 800 ms, repeated forever and restarted from fromDegrees; the interpolator
        // eases in and out on every turn.
        animator.setDuration(800);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.start();
    }

    public void stopSpin() {
        if (animator != null) {
            // Cancelling leaves the rotation where the animation stopped.
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
        // The drawable is stretched over the view's size each time it is laid out.
        drawable.setBounds(0, 0, r - l, b - t);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawable.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored; the view takes the drawable's intrinsic size, or 0 by 0
        // with no drawable.
        int width = 0;
        int height = 0;
        if (drawable != null) {
            width = drawable.getIntrinsicWidth();
            height = drawable.getIntrinsicHeight();
        }
        setMeasuredDimension(width, height);
    }

    public void setProgress(float progress) {
        // Only the fractional part is kept, so 2.25 gives 0.25, i.e. 90 degrees; -0.25 stays
        // -0.25, i.e. -90 degrees.
        this.progress = progress - (int) progress;

        setRotation(this.progress * 360);
    }

    public void setStyle(int style) {
        if (style == STYLE_DARK) {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.up_base_ui_pull_refresh_loading_dark);
        } else {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.up_base_ui_pull_refresh_loading_light);
        }
        // Before the first layout the width and height are 0; layout sets the real bounds later.
        drawable.setBounds(0, 0, getWidth(), getHeight());
        invalidate();
    }
}
