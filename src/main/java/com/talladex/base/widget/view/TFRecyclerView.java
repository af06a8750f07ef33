/*
 * RecyclerView that caps its measured height at a maximum read from XML and asks its parent not to
 * intercept its touches, so it can scroll inside other scrolling containers.
 */
package com.talladex.base.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.R;

public class TFRecyclerView extends RecyclerView {
    /**
     * -1 means no cap; any non-positive value, including layout constants from XML, takes the
     * uncapped branch in onMeasure.
     */
    private int maxHeight = -1;

    public TFRecyclerView(Context context) {
        // This constructor reads no attributes, so maxHeight stays -1.
        super(context);
    }

    public TFRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readMaxHeightAttributes(context, attrs);
    }

    public TFRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readMaxHeightAttributes(context, attrs);
    }

    private void readMaxHeightAttributes(Context context, AttributeSet attributeSet) {
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.MaxHeightRecyclerView);
        maxHeight = a.getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxRecyclerViewHeight, maxHeight);
        a.recycle();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs on every dispatched event, stopping the parent from taking over the gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int heightSize;
        if (maxHeight > 0) {
            heightSize = maxHeight;
        } else {
            // Shifting right by two keeps the size clear of the two mode bits MeasureSpec packs at
            // the top.
            heightSize = Integer.MAX_VALUE >> 2;  // 即设置为最大值
        }
        // The incoming height spec is replaced, so with maxHeight 300px the list measures at most
        // 300px whatever the parent offers.
        heightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }
}
