/*
 * Lets a header collapse by scrolling this whole vertical layout. Children carrying the head, tab
 * and content ids are picked up as they are added, and onMeasure makes the layout taller than its
 * viewport, so a scrollY between 0 and maxScrollY slides the header out of view. Scrolling arrives
 * two ways. One is nested pre-scroll and pre-fling events from a scrolling descendant. The other
 * is the layout's own drags, which onInterceptTouchEvent claims when they start outside the
 * content and passes to a GestureDetector, with flings animated by an OverScroller. Each path ends
 * in the clamping scrollTo and reports progress to the optional OnHeadScrollListener, whose head
 * offset decides how much header stays visible.
 */
package com.velrodor.base.ui.pulltorefresh.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import androidx.core.view.NestedScrollingParent;
import androidx.core.view.ViewCompat;

import com.velrodor.base.ui.R;

/**
 * 头部可随嵌套滚动收起的容器View
 *
 */
public class NestedHeaderLayout extends LinearLayout implements NestedScrollingParent, GestureDetector.OnGestureListener {

    /**
     * Set by addView when a child with the top id is added; stays null otherwise, which turns off
     * the custom measuring.
     */
    private View headView;
    private View tabView;
    private View contentView;
    /**
     * Height of header kept visible at full collapse, taken from the listener's getHeadOffset in
     * onSizeChanged; 0 while no listener is set.
     */
    private int headHeight;

    private GestureDetector gestureDetector;
    /**
     * Drives fling animations; computeScroll advances it frame by frame and onDown aborts it.
     */
    private OverScroller scroller;

    /**
     * Upper bound for scrollY, recomputed on each size change as header height minus headHeight,
     * e.g. 300 - 50 = 250.
     */
    private int maxScrollY;

    /**
     * Whether the current gesture's ACTION_DOWN landed inside contentView; when true, later moves
     * are left to the children.
     */
    private boolean touchInContent;
    /**
     * Reused on every ACTION_DOWN so hit-testing allocates nothing per touch.
     */
    private Rect visibleRect = new Rect();
    private float downX;
    private float downY;
    private int touchSlop;

    private OnHeadScrollListener headListener;

    public NestedHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);

        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, this);
    }

    /**
     * The event coordinates are truncated to int and must already be in the same visible
     * coordinate space as rect.
     */
    private boolean isEventInside(MotionEvent event, Rect rect) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        return rect.contains(x, y);
    }

    /**
     * Called after every scroll change so the listener sees the current offset, its maximum and
     * the kept header height.
     */
    private void dispatchHeadScroll() {
        if (headListener != null) {
            headListener.onHeadScrolled(getScrollY(), maxScrollY, headHeight);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The other addView overloads end up in this one, so children inflated from XML are
        // matched here by id; a child with any other id is kept as a plain child.
        super.addView(child, index, params);

        // 查找子view
        if (child.getId() == R.id.up_base_ui_nested_scroll_id_top) {
            headView = child;
        } else if (child.getId() == R.id.up_base_ui_nested_scroll_id_tab) {
            tabView = child;
        } else if (child.getId() == R.id.up_base_ui_nested_scroll_id_content) {
            contentView = child;
        }
    }

    @Override
    public void computeScroll() {
        // Runs during drawing; while the fling is still running it applies the next position,
        // notifies the listener and invalidates to schedule the following frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            dispatchHeadScroll();
            invalidate();
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // A new touch stops a running fling at once; returning true keeps GestureDetector
        // delivering scroll and fling callbacks for this gesture.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Once the header is fully collapsed, a fling of this layout's own is ignored.
        if (getScrollY() >= maxScrollY) {
            return false;
        }
        // The velocity is negated because a downward swipe (positive velocity) must lower scrollY
        // and expand the header; the fling is bounded to 0..maxScrollY.
        scroller.fling(0, getScrollY(), 0, (int) -velocityY, 0, 0, 0, maxScrollY);
        invalidate();
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // On ACTION_DOWN the start point is recorded and the content's hit rect, given in scrolled
        // layout coordinates, is shifted by the scroll to match event coordinates; e.g. content
        // top 400 at scrollY 250 is seen at 150.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            touchInContent = false;
            if (contentView != null) {
                contentView.getHitRect(visibleRect);
                visibleRect.offset(-getScrollX(), -getScrollY());
                touchInContent = isEventInside(event, visibleRect);
            }
            // The down is fed to the GestureDetector here so it has a gesture start if later moves
            // are intercepted; returning false still lets children receive the down.
            onTouchEvent(event);
            return false;
        }
        // 按下点不在内容区域时，纵向滑动由自身拦截处理
        if (event.getAction() == MotionEvent.ACTION_MOVE && !touchInContent) {
            // Intercepts only a mostly vertical drag past the touch slop, e.g. dy 20 with slop 8
            // and dx 5; from then on the events go to onTouchEvent.
            float deltaY = Math.abs(event.getY() - downY);
            if (deltaY > touchSlop && deltaY > Math.abs(event.getX() - downX)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (headView != null && tabView != null && contentView != null) {
            // The first child is taken as the header and measured with UNSPECIFIED height so it
            // keeps its full natural height.
            View headerView = getChildAt(0);
            headerView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

            // The content gets the height left under the tab, minus the head offset when a listener is
            // set, so at full collapse the tab and content fill the view. E.g. height 1000, tab
            // 100, headOffset 50 gives content 850; a 300 header then gives maxScrollY 250.
            int maxHeight = headListener != null ? getMeasuredHeight() - tabView.getMeasuredHeight()
                    - headListener.getHeadOffset() : getMeasuredHeight() - tabView.getMeasuredHeight();
            // The content is forced to an exact height so that, once the header is collapsed, tab
            // plus content fill the viewport.
            contentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
            // The reported height is the sum of the three parts, e.g. 300 + 100 + 850 = 1250
            // inside a 1000 viewport; the excess is the scroll range.
            setMeasuredDimension(getMeasuredWidth(), headView.getMeasuredHeight() + tabView.getMeasuredHeight()
                    + contentView.getMeasuredHeight());
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Flings left over after the child are not consumed.
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // While the header can still collapse, the whole fling is taken here and the child does
        // not fling; at full collapse the child keeps it.
        if (getScrollY() >= maxScrollY) {
            return false;
        }

        // Nested velocity already points in scroll direction, so unlike onFling it is not negated.
        scroller.fling(0, getScrollY(), 0, (int) velocityY, 0, 0, 0, maxScrollY);
        invalidate();
        return true;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // A positive dy collapses the header while range remains. A negative dy expands it,
        // subject to the check on target. When either applies, the distance actually scrolled is
        // reported as consumed.
        boolean hiddenTop = dy > 0 && getScrollY() < maxScrollY;
        // Expanding needs the target to be unable to scroll further up, so content returns to its
        // top before the header reappears.
        boolean showTop = dy < 0 && getScrollY() > 0 && !target.canScrollVertically(-1);
        if (hiddenTop || showTop) {
            int oldScrollY = getScrollY();
            // scrollBy is clamped by scrollTo, so the consumed amount can be less than dy; e.g.
            // scrollY 240, max 250, dy 30 consumes 10 and leaves 20 to the child.
            scrollBy(0, dy);
            consumed[1] = getScrollY() - oldScrollY;
            dispatchHeadScroll();
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onStopNestedScroll(View target) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touch handling is delegated to the GestureDetector, whose result tells the framework
        // whether the event was used.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceY is positive when the finger moves up, which raises scrollY and collapses the
        // header; scrollTo applies the clamp.
        scrollBy(0, (int) distanceY);
        dispatchHeadScroll();
        return true;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // Accepts any nested scroll whose axes include vertical, whatever the child or target.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public int getNestedScrollAxes() {
        return 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (headListener != null) {
            // headHeight is the part of the header kept visible when collapsed. It is only assigned
            // here, on size changes.
            headHeight = headListener.getHeadOffset();
        }
        if (headView != null) {
            // Without a listener headHeight is 0, so the whole header can scroll away.
            maxScrollY = headView.getMeasuredHeight() - headHeight;
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // scrollBy and the scroller both route here, so every scroll stays within 0..maxScrollY;
        // an unchanged value skips the super call.
        y = Math.max(0, y);
        y = Math.min(maxScrollY, y);
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
    }

    /**
     * 设置顶部监听
     * @param headListener headListener
     */
    public void setOnHeadViewListener(OnHeadScrollListener headListener) {
        // The listener's offset is read in onMeasure and onSizeChanged, so a new listener affects
        // sizes only after the next measure or size change.
        this.headListener = headListener;
    }

    /**
     * The listener receives every scroll update and supplies the height of header to keep visible.
     */
    public interface OnHeadScrollListener {
        /**
         * HeadScroll。
         * @param scrolled scrolled
         * @param maxScroll maxScroll
         * @param headOffset headOffset
         */
        void onHeadScrolled(int scrolled, int maxScroll, int headOffset);

        /**
         * getHeadOffset。
         * @return headOffset
         */
        int getHeadOffset();
    }
}
