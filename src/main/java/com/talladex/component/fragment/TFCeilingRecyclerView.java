/*
 * A RecyclerView that expects a TFTabComponent as its last child and hands scrolling over to that
 * tab's inner list. dispatchNestedPreScroll splits touch scrolls between the two lists.
 * dispatchNestedPreFling takes over flings, and computeScroll replays them frame by frame through
 * a private OverScroller. A new touch-down stops any fling in progress. Moving down the content,
 * the outer list scrolls to its end and the inner list takes the rest; moving back up, the inner
 * list returns to its top before the outer list moves.
 */
package com.talladex.component.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.component.view.TFTabComponent;

public class TFCeilingRecyclerView extends RecyclerView {

    /**
     * Holds the scroller position already applied, so computeScroll can turn absolute positions
     * into per-frame deltas.
     */
    private int lastFlingY = 0;
    private OverScroller scroller;
    private int[] consumedScrollBuffer = new int[2];

    private Context context;

    public TFCeilingRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public TFCeilingRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initScroller();
    }

    private void initScroller() {
        // Quintic ease-out: input 0.5 becomes (-0.5)^5 + 1 = 0.96875, so most of the distance is
        // covered early and the fling slows toward its end.
        scroller = new OverScroller(context, new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                input -= 1.0f;
                return input * input * input * input * input + 1.0f;
            }
        });
    }

    private View findInnerRecyclerView() {
        // Only the last attached child counts. If the tab component is not the last child on
        // screen, flings and scrolls stay with the outer list.
        View child = this.getChildAt(this.getChildCount() - 1);
        if (child instanceof TFTabComponent) {
            return ((TFTabComponent) child).getRecyclerView();
        }
        return null;
    }

    private void startFling(float velocityY) {
        lastFlingY = 0;
        // Starts from 0 with unbounded limits, so the distance travelled depends only on the
        // velocity; lastFlingY is reset to 0 to match.
        scroller.fling(0, 0, 0, (int) velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        invalidate();
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        // Returning true tells RecyclerView's fling handling that the fling is already consumed,
        // so this view's own scroller drives it instead of the built-in fling.
        startFling(velocityY);
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A finger touching down stops a running fling, so the content does not keep moving under
        // it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void computeScroll() {

        if (scroller.computeScrollOffset()) {
            int currY = scroller.getCurrY();
            // Example: a scroller position of 120 after 80 on the previous frame gives a dy of 40
            // for this frame.
            int dy = currY - lastFlingY;
            lastFlingY = currY;

            View innerView = findInnerRecyclerView();

            if (dy > 0) {
                boolean canScroll = canScrollVertically(1);

                if (canScroll) {
                    scrollBy(0, dy);
                } else if (innerView != null && innerView.canScrollVertically(1)) {
                    innerView.scrollBy(0, dy);
                } else {
                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                    }
                }
            }

            if (dy < 0) {
                if (innerView != null && innerView.canScrollVertically(-1)) {
                    innerView.scrollBy(0, dy);
                } else if (canScrollVertically(-1)) {
                    scrollBy(0, dy);
                } else {
                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                    }
                }
            }

            invalidate();

        }
        super.computeScroll();
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {

        // 手指当前处于向上滑动的状态
        boolean innerConsumed = false;
        // type 0: scroll driven by touch
        if (type == 0) {
            if (dy > 0 && !canScrollVertically(1)) {
                // 外层到达底部，当前滑动由内层消耗部分
                View inner = findInnerRecyclerView();
                if (inner != null) {
                    inner.scrollBy(0, dy);
                    if (consumed != null) {
                        consumed[1] = dy;
                    }
                    innerConsumed = true;
                }
            }
            if (dy < 0) {
                // 手指处于向下滑动的状态
                // 内容跟着手指向下移动
                View inner = findInnerRecyclerView();
                if (inner != null && inner.canScrollVertically(-1)) {
                    inner.scrollBy(0, dy);
                    if (consumed != null) {
                        consumed[1] = dy;
                    }
                    innerConsumed = true;
                }
            }
        }

        // Example: with the outer list at its end, a dy of 30 goes entirely to the inner list,
        // consumed[1] becomes 30, and the parent is offered 0.
        int y = dy - (consumed != null && consumed.length >= 2 ? consumed[1] : 0);
        consumedScrollBuffer[0] = 0;
        consumedScrollBuffer[1] = 0;
        boolean superConsumed = super.dispatchNestedPreScroll(dx, y, consumedScrollBuffer, offsetInWindow, type);

        if (consumed != null) {
            // Adds rather than assigns, so the inner list's share and the parent's share are
            // reported together.
            consumed[1] += consumedScrollBuffer[1];
        }

        return innerConsumed || superConsumed;
    }
}
