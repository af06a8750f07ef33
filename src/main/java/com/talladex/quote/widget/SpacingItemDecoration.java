/*
 * Adds fixed pixel margins around each RecyclerView item under a LinearLayoutManager. The trailing
 * margin is dropped for the last item (the right margin in horizontal lists, the bottom one in
 * vertical lists), so the list does not end with extra space. Items under any other layout manager
 * keep outRect as it was passed in.
 */
package com.talladex.quote.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int topSpacing;
    private int leftSpacing;
    private int rightSpacing;
    private int bottomSpacing;

    /**
     * 给 item 添加间距
     * @param topSpacing 顶部间距，单位：px
     * @param leftSpacing 左边间距，单位：px
     * @param rightSpacing 右边间距，单位：px
     * @param bottomSpacing 底部间距，单位：px
     */
    public SpacingItemDecoration(int topSpacing, int leftSpacing, int rightSpacing, int bottomSpacing) {
        this.topSpacing = topSpacing;
        this.leftSpacing = leftSpacing;
        this.rightSpacing = rightSpacing;
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter().getItemCount();
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids take these branches too, with
        // the orientation deciding which edge is trimmed.
        if (layoutManager instanceof LinearLayoutManager) {
            int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                outRect.left = leftSpacing;
                outRect.bottom = bottomSpacing;
                outRect.top = topSpacing;
                // Example: in a horizontal list of 5 items with rightSpacing 10, items 0–3 get
                // 10px on the right and item 4 gets 0.
                if (itemPosition == itemCount - 1) {
                    outRect.right = 0;
                } else {
                    outRect.right = rightSpacing;
                }
            } else {
                outRect.left = leftSpacing;
                outRect.top = topSpacing;
                outRect.right = rightSpacing;
                // In vertical lists the last item drops its bottom spacing while keeping its top
                // spacing.
                if (itemPosition == itemCount - 1) {
                    outRect.bottom = 0;
                } else {
                    outRect.bottom = bottomSpacing;
                }
            }
        }
    }
}
