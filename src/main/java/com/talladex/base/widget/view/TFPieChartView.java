package com.talladex.base.widget.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A pie chart: one slice per share (fractions of the whole), each in its own colour, drawn in
 * order clockwise from the top; the animation sweeps the slices open.
 */
public class TFPieChartView extends View {

    private static final int[] COLORS = {0xFF1F6FE5, 0xFFFF9800, 0xFF4CAF50, 0xFFE53935, 0xFF9C27B0,
            0xFF00BCD4, 0xFF795548, 0xFF607D8B};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF oval = new RectF();

    private final List<Double> shares = new ArrayList<>();

    private final List<String> titles = new ArrayList<>();

    private float sweep = 1f;

    public TFPieChartView(Context context) {
        super(context);
    }

    public TFPieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<Double> shares, List<String> titles) {
        this.shares.clear();
        this.shares.addAll(shares);
        this.titles.clear();
        this.titles.addAll(titles);
        setContentDescription(String.join(", ", titles));
        invalidate();
    }

    /** Sweeps the slices open over the given milliseconds. */
    public void animateChart(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
        animator.addUpdateListener(animation -> {
            sweep = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void playAnimation(int durationMillis) {
        animateChart(durationMillis);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        oval.set(left, top, left + size, top + size);
        float start = -90f;
        for (int i = 0; i < shares.size(); i++) {
            float angle = (float) (shares.get(i) * 360f * sweep);
            paint.setColor(COLORS[i % COLORS.length]);
            canvas.drawArc(oval, start, angle, true, paint);
            start += angle;
        }
        if (shares.isEmpty()) {
            paint.setColor(Color.LTGRAY);
            canvas.drawOval(oval, paint);
        }
    }
}
