/*
 * A WebView that, when nested scrolling is enabled, handles vertical drags and flings itself so a
 * nested-scrolling parent can take scroll distance before and after the page scrolls. onTouchEvent
 * tracks one active pointer and offers each vertical delta to the parent through
 * dispatchNestedPreScroll. Once a drag passes the touch slop, it scrolls the page with
 * scrollWithinRange and reports the leftover through dispatchNestedScroll, and a synthesized
 * ACTION_CANCEL stops the WebView's own handling of that gesture. On release, a fast vertical
 * velocity starts the Scroller, and computeScroll steps that fling frame by frame through the same
 * pre-scroll and scroll pair using the non-touch type. Every nested-scrolling interface method
 * delegates to a NestedScrollingChildHelper, and scroll position changes are also forwarded to an
 * optional listener.
 */
package com.velrodor.sdk.hybrid.engine.system;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.Scroller;

import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

/**
 * 支持嵌套滑动的WebView
 */
public class NestedScrollWebView extends WebView implements NestedScrollingChild2 {

    public static final String TAG = "SystemWebView";

    /**
     * Receives every onScrollChanged callback; when null, nothing is forwarded.
     */
    private com.velrodor.sdk.hybrid.engine.HybridEngine.ScrollListener scrollListener;
    /**
     * Last rounded touch position of the active pointer; lastY minus the current y gives dy, so a
     * positive dy means the finger moved up and the content should scroll down.
     */
    private int lastX;
    private int lastY;

    /**
     * Set once a mostly vertical move exceeds touchSlop, or on DOWN while a fling is running;
     * while set, moves scroll the page here instead of going to WebView.
     */
    private boolean isBeingDragged = false;
    private int touchSlop;
    private int minimumFlingVelocity;
    private int maximumFlingVelocity;

    /**
     * Drives fling animation; flingLastY keeps the previous frame's Y so computeScroll can turn
     * absolute positions into per-frame deltas.
     */
    private Scroller scroller;
    private int flingLastY;

    /**
     * Total window shift of this view reported by the parent during the current gesture, reset on
     * DOWN; it is added to the velocity copy of each event so velocity is measured in a frame that
     * does not move with the view.
     */
    private int nestedYOffset;

    private static final int INVALID_POINTER = -1;
    private int activePointerId = INVALID_POINTER;
    /**
     * Reused out-arrays for the helper calls; index 1 holds the vertical window offset or the
     * vertical distance the parent consumed.
     */
    private final int[] scrollOffset = new int[2];
    private final int[] scrollConsumed = new int[2];

    private VelocityTracker velocityTracker;

    private final NestedScrollingChildHelper childHelper;

    public NestedScrollWebView(Context context) {
        this(context, null);
    }

    public NestedScrollWebView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, android.R.attr.webViewStyle);
    }

    public NestedScrollWebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // The context is wrapped by WebContextFactory before it reaches WebView.
        super(com.velrodor.sdk.hybrid.engine.WebContextFactory.wrapContext(context), attributeSet, defStyleAttr);

        childHelper = new NestedScrollingChildHelper(this);
        scroller = new Scroller(getContext());
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // Slop is 90% of the platform value, truncated, e.g. a scaled slop of 24 px becomes (int)
        // 21.6 = 21.
        touchSlop = (int) (configuration.getScaledTouchSlop() * 0.9f);
        minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With nested scrolling off, events go straight to WebView without tracking.
        if (!isNestedScrollingEnabled()) {
            return super.onTouchEvent(event);
        }
        // true when the event should also be handled by the WebView itself
        boolean passToWebView = false;
        initVelocityTracker();

        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            nestedYOffset = 0;
        }
        // Shifted copy used only for velocity tracking and recycled at the end; the unshifted
        // event is what reaches super.
        MotionEvent vtev = MotionEvent.obtain(event);
        vtev.offsetLocation(0, nestedYOffset);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // A DOWN during a fling catches it: the fling stops and drag state stays on, so
                // the next move scrolls without first crossing the slop.
                isBeingDragged = !scroller.isFinished();
                if (!scroller.isFinished()) {
                    stopFling();
                }

                // Adding 0.5 before the int cast rounds non-negative coordinates to the nearest
                // pixel.
                lastX = (int) (event.getX() + 0.5f);
                lastY = (int) (event.getY() + 0.5f);
                activePointerId = event.getPointerId(0);

                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
                passToWebView = true;
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = event.getActionIndex();
                lastX = (int) (event.getX(index) + 0.5f);
                lastY = (int) (event.getY(index) + 0.5f);
                activePointerId = event.getPointerId(index);
                passToWebView = true;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // findPointerIndex returns -1 when the tracked pointer is missing from this event,
                // and the move then goes to WebView.
                final int activePointerIndex = event.findPointerIndex(activePointerId);
                if (activePointerIndex == INVALID_POINTER) {
                    passToWebView = true;
                    break;
                }
                int x = (int) (event.getX(activePointerIndex) + 0.5f);
                int y = (int) (event.getY(activePointerIndex) + 0.5f);
                // E.g. lastY 500 and y 460 give dy 40, a 40 px scroll downward.
                int dx = lastX - x;
                int dy = lastY - y;
                // Begin nested scrolling
                if (dispatchNestedPreScroll(0, dy, scrollConsumed, scrollOffset, ViewCompat.TYPE_TOUCH)) {
                    dy -= scrollConsumed[1];
                    vtev.offsetLocation(0, scrollOffset[1]);
                    nestedYOffset += scrollOffset[1];
                }
                // The slop is subtracted when a drag starts so content does not jump, e.g. dy 30
                // with slop 21 scrolls only 9.
                if (!isBeingDragged && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    isBeingDragged = true;
                    if (dy > 0) {
                        dy -= touchSlop;
                    } else {
                        dy += touchSlop;
                    }
                    dispatchCancelEvent(event);
                }

                if (isBeingDragged) {
                    // lastY is compensated by the parent's window offset so the next delta is not
                    // inflated by the view moving under the finger.
                    lastY = y - scrollOffset[1];

                    final int oldY = getScrollY();
                    // The scroll is clamped, so the real movement is read back from getScrollY;
                    // e.g. dy 25 with only 10 px left scrolls 10 and reports 15 as unconsumed to
                    // the parent.
                    scrollWithinRange(dy);
                    // send scroll events
                    final int scrolledDeltaY = getScrollY() - oldY;
                    scrollConsumed[1] = 0;

                    dispatchNestedScroll(0, scrolledDeltaY, 0, dy - scrolledDeltaY, scrollOffset, ViewCompat.TYPE_TOUCH);
                    vtev.offsetLocation(0, scrollOffset[1]);
                    lastY -= scrollOffset[1];
                    nestedYOffset += scrollOffset[1];
                } else {
                    // Moves below the slop, horizontal moves, and moves after a non-dragging DOWN
                    // fall through to WebView.
                    passToWebView = true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // The UP movement is added here because endTouch below recycles the tracker,
                // leaving it null for the add after the switch.
                velocityTracker.addMovement(vtev);
                // Velocity in pixels per second, capped at the maximum fling velocity.
                velocityTracker.computeCurrentVelocity(1000, maximumFlingVelocity);
                final int initialXVelocity = (int) velocityTracker.getXVelocity(activePointerId);
                final int initialYVelocity = (int) velocityTracker.getYVelocity(activePointerId);
                if (Math.abs(initialYVelocity) > minimumFlingVelocity && Math.abs(initialYVelocity) > Math.abs(initialXVelocity)) {
                    // Velocity is negated because a downward finger motion scrolls content up; the
                    // Scroller range is unbounded in Y, because each frame is clamped by
                    // scrollWithinRange instead.
                    if (!dispatchNestedPreFling(0, -initialYVelocity)) {
                        dispatchNestedFling(0, -initialYVelocity, true);
                        scroller.fling(getScrollX(), getScrollY(), 0, -initialYVelocity, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
                        beginFling(true);
                        dispatchCancelEvent(event);
                    }
                }
                activePointerId = INVALID_POINTER;
                endTouch();
                passToWebView = true;

                break;
            }
            case MotionEvent.ACTION_CANCEL:
                activePointerId = INVALID_POINTER;
                endTouch();
                passToWebView = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // If the lifted pointer was the active one, tracking moves to another pointer.
                onSecondaryPointerUp(event);
                lastX = (int) event.getX(event.findPointerIndex(activePointerId));
                lastY = (int) event.getY(event.findPointerIndex(activePointerId));
                passToWebView = true;
                break;
            default:
                passToWebView = true;
                break;
        }
        if (velocityTracker != null) {
            velocityTracker.addMovement(vtev);
        }
        vtev.recycle();
        // Drags handled here return true without calling super, which keeps WebView from also
        // scrolling.
        if (passToWebView) {
            return super.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return startNestedScroll(axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        return childHelper.startNestedScroll(axes, type);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public void setNestedScrollingEnabled(boolean enable) {
        childHelper.setNestedScrollingEnabled(enable);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public void stopNestedScroll() {
        stopNestedScroll(ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void stopNestedScroll(int type) {
        childHelper.stopNestedScroll(type);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return hasNestedScrollingParent(ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        return childHelper.hasNestedScrollingParent(type);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    /**
     * With nested scrolling enabled, this fling loop replaces WebView's own computeScroll.
     */
    @Override
    public void computeScroll() {
        if (!isNestedScrollingEnabled()) {
            super.computeScroll();
            return;
        }
        if (!scroller.isFinished()) {
            // Each frame, the delta since the last frame is offered to the parent first as a
            // non-touch scroll, then the rest scrolls the page and the leftover goes back to the
            // parent.
            scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            int dy = y - flingLastY;
            flingLastY = y;
            scrollConsumed[1] = 0;
            if (dispatchNestedPreScroll(0, dy, scrollConsumed, null, ViewCompat.TYPE_NON_TOUCH)) {
                dy -= scrollConsumed[1];
            }
            if (dy != 0) {
                final int oldY = getScrollY();
                scrollWithinRange(dy);
                int scrolledDeltaY = getScrollY() - oldY;
                scrollConsumed[1] = 0;
                if (!dispatchNestedScroll(0, scrolledDeltaY, 0, dy - scrolledDeltaY, scrollOffset, ViewCompat.TYPE_NON_TOUCH)) {
                    if (scroller.getFinalY() == 0) {
                        stopFling();
                    }
                }
            }
            // Frames are re-posted until the Scroller finishes, which then ends the non-touch
            // nested scroll.
            if (!scroller.isFinished()) {
                ViewCompat.postInvalidateOnAnimation(this);
            } else {
                stopFling();
            }
        }
    }

    /**
     * Aborts the Scroller and ends the non-touch nested scroll, so the parent stops receiving
     * fling deltas.
     */
    private void stopFling() {
        scroller.abortAnimation();
        stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
    }

    /**
     * A cancel copy of the event goes only to WebView's super handler so it drops its gesture;
     * this class's own tracking keeps running.
     */
    private void dispatchCancelEvent(MotionEvent event) {
        final MotionEvent cancelEvent = MotionEvent.obtain(event);
        cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancelEvent);
        cancelEvent.recycle();
    }

    /**
     * Ends a touch gesture: clears drag state, frees the velocity tracker, and ends the touch-type
     * nested scroll.
     */
    private void endTouch() {
        isBeingDragged = false;
        recycleVelocityTracker();
        stopNestedScroll(ViewCompat.TYPE_TOUCH);
    }

    private void initVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * When the active pointer lifts, the other of indices 0 and 1 takes over, e.g. lifting index 0
     * hands tracking to index 1; the velocity history is cleared so the two pointers' movements
     * are not mixed.
     */
    private void onSecondaryPointerUp(MotionEvent event) {
        final int pointerIndex = event.getActionIndex();
        final int pointerId = event.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastY = (int) event.getY(newPointerIndex);
            activePointerId = event.getPointerId(newPointerIndex);
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * flingLastY is seeded with the same Y the Scroller started from, so the first frame's delta
     * is the distance already flung.
     */
    private void beginFling(boolean dispatchNestedFlingToParent) {
        if (dispatchNestedFlingToParent) {
            startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_NON_TOUCH);
        } else {
            stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
        }
        flingLastY = getScrollY();

        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Largest scroll Y, never negative; e.g. content height 3000 in a 1000 px view gives 2000.
     */
    private int getVerticalScrollRange() {
        return Math.max(0, computeVerticalScrollRange() - getHeight());
    }

    /**
     * Clamps to 0..range: at scrollY 1990 with dy 25 and range 2000, y would be 2015, so the view
     * scrolls to 2000 and moves only 10.
     */
    private void scrollWithinRange(int dy) {
        final int range = getVerticalScrollRange();
        final int oldY = getScrollY();
        final int y = oldY + dy;
        if (y < 0) {
            scrollTo(getScrollX(), 0);
        } else if (y > range) {
            scrollTo(getScrollX(), range);
        } else {
            scrollBy(0, dy);
        }
    }

    /**
     * Passing null stops forwarding of scroll changes.
     */
    public void setScrollListener(com.velrodor.sdk.hybrid.engine.HybridEngine.ScrollListener listener) {
        this.scrollListener = listener;
    }
}
