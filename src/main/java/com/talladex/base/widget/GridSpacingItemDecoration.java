/*
 * Computes each item's gaps in a grid RecyclerView from its column so that every column gets equal
 * spacing, then replaces the top gap of the first row and the bottom gap of the last row with
 * fixed offsets.
 */
package com.talladex.base.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;
    private int topOffset;
    private int bottomOffset;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, int topOffset, int bottomOffset) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.topOffset = topOffset;
        this.bottomOffset = bottomOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;

        if (includeEdge) {
            // Each column gives its share of the spacing to its left and right sides so adjacent
            // gaps sum to spacing. Example, spanCount 3 and spacing 30: column 0 gets left 30 and
            // right 10, and column 1 gets left 20, so the gap between them is 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }

        // Runs after both branches, so topOffset replaces any top spacing set above for the first
        // row.
        if (position < spanCount) {
            outRect.top = topOffset;
        }

        int itemCount = parent.getAdapter().getItemCount();
        // Example, 7 items in 3 spans: 7 % 3 = 1, so only position 6 (> 7 - 2) gets bottomOffset;
        // with 6 items lastRowCount is 3 and positions 3 to 5 get it.
        int lastRowCount = itemCount % spanCount != 0 ? itemCount % spanCount : spanCount;
        if (position > itemCount - (lastRowCount + 1)) {
            outRect.bottom = bottomOffset;
        }
    }
}
