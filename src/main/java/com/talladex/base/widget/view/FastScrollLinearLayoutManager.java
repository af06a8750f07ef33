/*
 * Makes smooth scrolls to an adapter position finish sooner over long distances. Each call builds
 * a one-off LinearSmoothScroller that takes its direction from this layout manager and its
 * duration from a clamped distance, then hands it to startSmoothScroll.
 */
package com.talladex.base.widget.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class FastScrollLinearLayoutManager extends LinearLayoutManager {

    public FastScrollLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegating to LinearLayoutManager gives the direction toward the target from
                // this manager's orientation and its laid-out children.
                return FastScrollLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return super.calculateSpeedPerPixel(displayMetrics);
            }

            @Override
            protected int calculateTimeForScrolling(int dx) {
                // Cap the distance so long jumps do not take too long
                if (dx > 3000) {
                    // Example: a 9000-pixel jump is timed as if it were 3000 pixels, so it takes
                    // as long as a 3000-pixel scroll. Shorter distances keep their normal
                    // duration.
                    dx = 3000;
                }
                return super.calculateTimeForScrolling(dx);
            }
        };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
