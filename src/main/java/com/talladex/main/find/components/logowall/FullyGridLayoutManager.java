/*
 * A grid layout manager that never scrolls vertically and sizes itself from the summed heights of
 * its rows when that sum exceeds the given height. onMeasure measures the first item of each row
 * through measureChild, which takes a view from the recycler, measures it with padding and
 * decorations, writes its size with margins into measuredSizes and recycles it.
 */
package com.talladex.main.find.components.logowall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FullyGridLayoutManager extends GridLayoutManager {

    /**
     * Shared output buffer: index 0 is width and index 1 is height, both including margins, of the
     * child measured last.
     */
    private int[] measuredSizes = new int[2];

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        // Auto-measure is off, so this class's onMeasure sizes the first pass.
        setAutoMeasureEnabled(false);
    }

    @Override
    public boolean canScrollVertically() {
        // With vertical scrolling off, the rows have to fit in the measured height.
        return false;
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int heightMode = View.MeasureSpec.getMode(heightSpec);// 获取系统设定的高度测量规格的模式
        int widthSize = View.MeasureSpec.getSize(widthSpec);// 获取系统设定的宽度测量规格的宽度值
        int heightSize = View.MeasureSpec.getSize(heightSpec);// 获取系统设定的高度测量规格的高度值
        int childCount = getItemCount();     // 获取条目总数量

        // With 7 items and span 3, positions 0, 3 and 6 are measured and their three heights are
        // added.
        int height = 0;     // 记录计算的控件的高度值

        // 每行取一个条目view测量，累加得到总高度
        for (int index = 0; index < childCount; index += getSpanCount()) {
            // 测量结果存入measuredSizes
            measureChild(recycler, index, View.MeasureSpec.makeMeasureSpec(index, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(index, View.MeasureSpec.UNSPECIFIED), measuredSizes);

            // Heights are summed one measurement per loop step, and the step size comes from getSpanCount().
            height += measuredSizes[1];
        }

        // 针对当前这块的逻辑，假设不存在某条记录大于mRecyclerView的场景
        if (height > heightSize) {
            // 当记录条目全部展示的情况下，纵向上的总高度大于RecyclerView声明的高度，则拆分
            int _width = widthSize;
            // EXACTLY keeps the given height; any other mode uses the summed row height.
            int _height = heightMode == View.MeasureSpec.EXACTLY ? heightSize : height;
            setMeasuredDimension(_width, _height);
        } else
            super.onMeasure(recycler, state, widthSpec, heightSpec);      // 否则直接调用系统方法
        // Auto-measure is switched on after this first custom pass.
        setAutoMeasureEnabled(true);
    }

    /**
     * Fills measuredSizes for one position and returns the view to the recycler.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredSizes) {
        try {
            View child_view = recycler.getViewForPosition(position);      // 获取到该view
            super.measureChildWithMargins(child_view, 0, 0);
            if (child_view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child_view.getLayoutParams();    // item 中的布局
                child_view.measure(// 约束条件，与父控件相关
                        ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight() + getLeftDecorationWidth(child_view) + getRightDecorationWidth(child_view), p.width), ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom() + getTopDecorationHeight(child_view) + getBottomDecorationHeight(child_view), p.height));      // 获取该view的尺寸
                measuredSizes[0] = getDecoratedMeasuredWidth(child_view) + p.leftMargin + p.rightMargin;
                // Height includes the top and bottom margins as well as the decorations.
                measuredSizes[1] = getDecoratedMeasuredHeight(child_view) + p.bottomMargin + p.topMargin;
                // Recycled so that the real layout pass can reuse this view.
                recycler.recycleView(child_view);
            }
        } catch (Exception e) {

        }
    }
}
