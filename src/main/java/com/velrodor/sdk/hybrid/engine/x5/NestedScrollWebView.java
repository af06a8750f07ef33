/*
 * A WebView that shares vertical drags and flings with a nested-scrolling parent through
 * NestedScrollingChildHelper. Enabling nested scrolling registers this view as the core's callback
 * client and registers clientExtension, so the core's touch and scroll calls reach
 * onTouchEvent(MotionEvent, View) and computeScroll(View); with it disabled, those methods fall
 * back to the plain super_ handlers. On each move the distance is offered to the parent first, the
 * rest scrolls the page clamped to its range, and what the page could not take is reported back to
 * the parent. On release a Scroller fling is stepped frame by frame through the same three steps
 * under the non-touch type. The many empty callbacks leave their events unhandled.
 */
package com.velrodor.sdk.hybrid.engine.x5;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.ValueCallback;
import android.widget.Scroller;

import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

import com.tencent.smtt.export.external.extension.proxy.ProxyWebViewClientExtension;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewCallbackClient;
import com.velrodor.sdk.hybrid.engine.HybridEngine;
import com.velrodor.sdk.hybrid.engine.WebContextFactory;

import java.util.HashMap;

/**
 * 内部使用，解决 WebView 与双层滑动中 的滑动问题，使 WebView 相关接口为支持嵌套滑动接口
 */
public final class NestedScrollWebView extends WebView implements WebViewCallbackClient, NestedScrollingChild2 {

    public static final String TAG = "X5WebView";

    /**
     * Marks that no pointer is tracked; set after ACTION_UP and ACTION_CANCEL.
     */
    private static final int INVALID_POINTER_ID = -1;

    // 嵌套滑动类型：手指触摸 / 惯性滑动
    private static final int TYPE_TOUCH = 0;
    /**
     * Same values as ViewCompat.TYPE_TOUCH and TYPE_NON_TOUCH: drags use 0 and Scroller flings use
     * 1, so the helper keeps a separate nested-scroll session for each.
     */
    private static final int TYPE_NON_TOUCH = 1;

    /**
     * True once a move passes the touch slop, or at once when a touch lands while a fling is still
     * running; while true, moves scroll the page instead of being left to the core.
     */
    private boolean mIsBeingDragged = false;
    /**
     * Id of the pointer whose y drives the drag; replaced when a new pointer goes down or the
     * active one lifts.
     */
    private int mActivePointerId = INVALID_POINTER_ID;

    /**
     * Out-parameter the helper fills with how far this view moved in its window during a dispatch;
     * only index 1 (y) is read.
     */
    private final int[] mScrollOffset = new int[2];
    /**
     * Out-parameter for the parent's pre-scroll; index 1 holds the y distance it took, which is
     * removed from the remaining scroll.
     */
    private final int[] mScrollConsumed = new int[2];

    /**
     * Obtained lazily at the start of each touch event and recycled in endDrag, so it lives for
     * one gesture.
     */
    private VelocityTracker mVelocityTracker;
    private final NestedScrollingChildHelper mChildHelper = new NestedScrollingChildHelper(this);

    /**
     * Runs flings only; its positions are absolute scroll values, which mLastScrollY turns into
     * per-frame deltas.
     */
    private Scroller mScroller = new Scroller(getContext());

    /**
     * 用于向父 View 重新建立嵌套滑动之后，重新计算 MotionEvent 的 y 坐标
     */
    private int mNestedYOffset;

    /**
     * Scroller y of the previous frame, seeded from the page's scroll y when a fling starts.
     */
    private int mLastScrollY;
    private int mTouchSlop;
    /**
     * Active pointer's y at the last processed move, adjusted for the parent's shifts of this
     * view.
     */
    private int mLastMotionY;

    /**
     * Fling bounds from ViewConfiguration in px/s: releases slower than the minimum do not fling,
     * faster ones are capped at the maximum.
     */
    private int mMinimumFlingVelocity;
    private int mMaximumFlingVelocity;

    /**
     * Optional listener told of each page scroll change through onWebScrollChanged; null means
     * none.
     */
    private HybridEngine.ScrollListener mScrollListener;

    /**
     * Hands the X5 core's touch and scroll calls to this view's nested-scroll handling.
     */
    private final ProxyWebViewClientExtension clientExtension = new ProxyWebViewClientExtension() {
        @Override
        public boolean onTouchEvent(MotionEvent event, View view) {
            return NestedScrollWebView.this.onTouchEvent(event, view);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event, View view) {
            return NestedScrollWebView.this.onInterceptTouchEvent(event, view);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event, View view) {
            return NestedScrollWebView.this.dispatchTouchEvent(event, view);
        }

        @Override
        public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View view) {
            return NestedScrollWebView.this.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent, view);
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt, View view) {
            NestedScrollWebView.this.onScrollChanged(l, t, oldl, oldt, view);
        }

        // This four-argument variant also notifies mScrollListener, while the View-taking variant
        // above only calls the default handler.
        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            onWebScrollChanged(l, t, oldl, oldt);
        }

        @Override
        public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {
            NestedScrollWebView.this.onOverScrolled(scrollX, scrollY, clampedX, clampedY, view);
        }

        @Override
        public void computeScroll(View view) {
            NestedScrollWebView.this.computeScroll(view);
        }
    };

    public NestedScrollWebView(Context context) {
        this(context, null);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(WebContextFactory.wrapContext(context), attrs, defStyleAttr);

        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // The slop is 90% of the system value, truncated: a system slop of 24 px gives 21 px, so a
        // drag starts slightly before the default distance.
        mTouchSlop = (int) (configuration.getScaledTouchSlop() * 0.9f);
        mMinimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * 处理触摸事件：滑动距离先分发给嵌套滑动的父 View，剩余部分由 WebView 自身滚动
     */
    public boolean onTouchEvent(MotionEvent event, View parentView) {
        // With nested scrolling off, the core's own touch handling runs unchanged.
        if (!isNestedScrollingEnabled()) {
            return super_onTouchEvent(event);
        }

        initVelocityTracker();

        int action = event.getActionMasked();
        boolean returnValue = false;

        // vtev is a copy shifted by the total distance the parent has moved this view during the
        // gesture, so the velocity tracker sees steady coordinates; the total restarts at 0 on
        // each down.
        if (action == MotionEvent.ACTION_DOWN) {
            mNestedYOffset = 0;
        }
        MotionEvent vtev = MotionEvent.obtain(event);
        vtev.offsetLocation(0, mNestedYOffset);

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // A touch landing on a running fling stops it and counts as dragging right away,
                // so the next move scrolls without waiting for the slop.
                mIsBeingDragged = !mScroller.isFinished();
                if (mIsBeingDragged) {
                    stopScrollAndRelease();
                }
                // Adding 0.5 rounds a non-negative y to the nearest pixel: 120.6 becomes 121.
                mLastMotionY = (int) (event.getY() + 0.5f);
                mActivePointerId = event.getPointerId(0);
                // 2 is ViewCompat.SCROLL_AXIS_VERTICAL; the parent is asked to join a touch-type
                // nested scroll.
                startNestedScroll(2, TYPE_TOUCH);
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // The new finger takes over the drag from where it touched.
                final int index = event.getActionIndex();
                mLastMotionY = (int) (event.getY(index) + 0.5f);
                mActivePointerId = event.getPointerId(index);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(event);
                mLastMotionY = (int) event.getY(event.findPointerIndex(mActivePointerId));
                break;
            case MotionEvent.ACTION_MOVE: {
                final int activePointerIndex = event.findPointerIndex(mActivePointerId);
                // If the active pointer is not in this event, the move is ignored.
                if (activePointerIndex == -1) {
                    break;
                }

                int y = (int) (event.getY(activePointerIndex) + 0.5f);

                // Positive means the finger moved up and the page should scroll down: last y 500
                // and now 480 gives 20.
                int scrollBy = mLastMotionY - y;
                // The parent takes its share first; the y it consumed is removed from scrollBy,
                // and its shift of this view is added to vtev and to the running offset.
                if (dispatchNestedPreScroll(0, scrollBy, mScrollConsumed, mScrollOffset, TYPE_TOUCH)) {
                    scrollBy -= mScrollConsumed[1];
                    vtev.offsetLocation(0, mScrollOffset[1]);
                    mNestedYOffset += mScrollOffset[1];
                }

                // Crossing the slop starts the drag and removes the slop from the distance so the
                // page does not jump: with slop 21, 30 becomes 9 and -30 becomes -9. The core then
                // gets a cancel so it drops its own handling of this gesture.
                if (!mIsBeingDragged && Math.abs(scrollBy) > mTouchSlop) {
                    mIsBeingDragged = true;
                    if (scrollBy > 0) {
                        scrollBy -= mTouchSlop;
                    } else {
                        scrollBy += mTouchSlop;
                    }

                    sendCancelEventToSuper(event);
                }
                if (mIsBeingDragged) {
                    // The parent's shift is taken off the stored y so that movement of the view is
                    // not read as finger movement on the next move.
                    mLastMotionY = y - mScrollOffset[1];

                    int oldY = getWebScrollY();

                    // The page scrolls by what is left, the real change is measured, and the rest
                    // goes to the parent: asking 40 with only 15 left before the bottom scrolls 15
                    // and reports 25 unconsumed.
                    scrollWebBy(scrollBy);
                    int scrolledDeltaY = getWebScrollY() - oldY;
                    mScrollConsumed[1] = 0;
                    dispatchNestedScroll(0, scrolledDeltaY, 0, scrollBy - scrolledDeltaY, mScrollOffset, TYPE_TOUCH);

                    vtev.offsetLocation(0, mScrollOffset[1]);
                    mLastMotionY -= mScrollOffset[1];
                    mNestedYOffset += mScrollOffset[1];

                    returnValue = true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                // The tracker is non-null here because initVelocityTracker runs at the top of this
                // method.
                final VelocityTracker velocityTracker = mVelocityTracker;
                velocityTracker.addMovement(vtev);
                // Velocity is in px/s, clamped to the maximum either way; it is negated since a
                // finger moving down scrolls the page toward the top.
                velocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
                final int initialVelocity = (int) velocityTracker.getYVelocity(mActivePointerId);
                if (Math.abs(initialVelocity) > mMinimumFlingVelocity) {
                    // If the parent does not consume the fling in pre-fling, it is told of the
                    // fling and the Scroller flings from the current scroll position with no y
                    // bounds; scrollWebBy clamps each step to the page's range.
                    if (!dispatchNestedPreFling(0, -initialVelocity)) {
                        dispatchNestedFling(0, -initialVelocity, true);
                        mScroller.fling(getWebScrollX(), getWebScrollY(), 0, -initialVelocity, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
                        startScrollAnimation(true);
                        sendCancelEventToSuper(event);
                    }
                }
                // Pointer and drag state are reset whether or not a fling started; the fling runs
                // under the non-touch type, so stopNestedScroll(TYPE_TOUCH) in endDrag does not
                // end it.
                mActivePointerId = INVALID_POINTER_ID;
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = INVALID_POINTER_ID;
                endDrag();
                break;
        }

        // After ACTION_UP or ACTION_CANCEL the tracker has already been recycled, so nothing is
        // added.
        if (mVelocityTracker != null) {
            mVelocityTracker.addMovement(vtev);
        }
        vtev.recycle();

        // Only a drag move is consumed here; downs, ups and moves under the slop also go to the
        // core's own handler.
        if (returnValue) {
            return true;
        }

        // Let super deal with touch event when not dragging.
        return super_onTouchEvent(event);
    }

    private void endDrag() {
        mIsBeingDragged = false;
        recycleVelocityTracker();
        stopNestedScroll(TYPE_TOUCH);
    }

    /**
     * Seeding mLastScrollY with the current scroll makes the first computeScroll delta start from
     * the fling's origin, and the posted frame starts the stepping.
     */
    private void startScrollAnimation(boolean jump) {
        if (jump) {
            startNestedScroll(2, TYPE_NON_TOUCH);
        } else {
            stopNestedScroll(TYPE_NON_TOUCH);
        }
        mLastScrollY = getWebScrollY();
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Called each animation frame through clientExtension; moves the page by the Scroller's
     * progress since the previous frame.
     */
    public void computeScroll(View parentView) {
        if (!isNestedScrollingEnabled()) {
            super_computeScroll();
            return;
        }

        // No fling running, so there is nothing to step.
        if (mScroller.isFinished()) {
            return;
        }

        mScroller.computeScrollOffset();

        int y = mScroller.getCurrY();

        // Per-frame delta: Scroller y 300 after 260 gives 40.
        int scrollBy = y - mLastScrollY;
        mLastScrollY = y;

        mScrollConsumed[1] = 0;
        // The parent gets first share of the fling step, under the non-touch type.
        if (dispatchNestedPreScroll(0, scrollBy, mScrollConsumed, null, TYPE_NON_TOUCH)) {
            scrollBy -= mScrollConsumed[1];
        }

        if (scrollBy != 0) {
            int oldY = getWebScrollY();
            scrollWebBy(scrollBy);
            int scrolledDeltaY = getWebScrollY() - oldY;
            mScrollConsumed[1] = 0;

            // When no parent takes the leftover and the fling's final y is 0, the fling is stopped
            // at once.
            if (!dispatchNestedScroll(0, scrolledDeltaY, 0, scrollBy - scrolledDeltaY, mScrollOffset, TYPE_NON_TOUCH)) {
                if (mScroller.getFinalY() == 0) {
                    stopScrollAndRelease();
                }
            }
        }

        // Frames are requested until the Scroller finishes, then the fling's nested scroll is
        // ended.
        if (!mScroller.isFinished()) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            stopScrollAndRelease();
        }
    }

    /**
     * Keeps the page inside 0 to range: with range 1000 at 980, scrolling by 50 stops at 1000; at
     * 10, scrolling by -30 stops at 0.
     */
    private void scrollWebBy(int scrollBy) {
        int range = getScrollRange();
        int scrollY = getWebScrollY() + scrollBy;
        if (scrollY < 0) {
            getView().scrollTo(getWebScrollX(), 0);
        } else if (scrollY > range) {
            getView().scrollTo(getWebScrollX(), range);
        } else {
            getView().scrollBy(0, scrollBy);
        }
    }

    private int getScrollRange() {
        // Content height minus view height, never below 0, so a page shorter than the view cannot
        // scroll.
        return Math.max(0, computeVerticalScrollRange() - getHeight());
    }

    private void stopScrollAndRelease() {
        // Ends the fling and its non-touch nested scroll; the touch session is left as it is.
        mScroller.abortAnimation();
        stopNestedScroll(TYPE_NON_TOUCH);
    }

    private void sendCancelEventToSuper(MotionEvent event) {
        // The copy leaves the caller's event unchanged and is recycled after use.
        MotionEvent cancelEvent = MotionEvent.obtain(event);
        cancelEvent.setAction(MotionEvent.ACTION_CANCEL);

        super_onTouchEvent(cancelEvent);
        cancelEvent.recycle();
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = ev.getActionIndex();
        final int pointerId = ev.getPointerId(pointerIndex);
        // When the active pointer lifts, the other of the first two pointers takes over, and past
        // velocity is cleared since it belongs to the lifted finger.
        if (pointerId == mActivePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mLastMotionY = (int) ev.getY(newPointerIndex);
            mActivePointerId = ev.getPointerId(newPointerIndex);
            if (mVelocityTracker != null) {
                mVelocityTracker.clear();
            }
        }
    }

    private void initVelocityTracker() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Overloads without a type default to TYPE_TOUCH; all of them go through mChildHelper.
     */
    @Override
    public boolean startNestedScroll(int axes) {
        return startNestedScroll(axes, TYPE_TOUCH);
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        return mChildHelper.startNestedScroll(axes, type);
    }

    @Override
    public void stopNestedScroll() {
        stopNestedScroll(TYPE_TOUCH);
    }

    @Override
    public void stopNestedScroll(int type) {
        mChildHelper.stopNestedScroll(type);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return hasNestedScrollingParent(TYPE_TOUCH);
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        return mChildHelper.hasNestedScrollingParent(type);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return mChildHelper.isNestedScrollingEnabled();
    }

    /**
     * Turning nested scrolling on routes the core's callbacks and touch events to this class;
     * turning it off removes both, so the core handles touches by itself.
     */
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        mChildHelper.setNestedScrollingEnabled(enabled);

        if (enabled) {
            setWebViewCallbackClient(this);
            setWebViewClientExtension(clientExtension);
        } else {
            setWebViewCallbackClient(null);
            setWebViewClientExtension(null);
        }
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, TYPE_TOUCH);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        return mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, TYPE_TOUCH);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type) {
        return mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    /**
     * Fling dispatch has no type argument and goes straight to the helper.
     */
    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    /**
     * Runs the base View scroll callback, then tells mScrollListener if one is set.
     */
    public void onWebScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollListener != null) {
            mScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * The empty callbacks from here on leave these events unhandled; the boolean ones return false
     * and the Object ones null.
     */
    public void onLoadError(int i, String s) {

    }

    public void onPageStart() { }

    public void onPageReady() {

    }

    public void onVisibilityChanged(boolean b) {

    }

    public void onJsError(int i, String s) {

    }

    public void onRefresh() {

    }

    public void onPageFinish() {

    }

    public void onPageUrlStart(String s) {

    }

    public void onDownloadState(int i, int i1, String s, boolean b) {

    }

    public void onReceivedErrorCode(int i, String s) {

    }

    public void onCustomEvent(String s, int i, HashMap<String, String> hashMap) {

    }

    public void onResourceError(WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse, int i) {

    }

    public void onScrollStateChanged(boolean isScrolling, boolean isReachBottom) {

    }

    public void onPermissionResult(String[] strings, int[] ints, int[] ints1, int i) {

    }

    public boolean onBackPressedHandled() {
        return false;
    }

    public void onPermissionRequest(String[] strings, int[] ints, int[] ints1, int[] ints2) {

    }

    public void onProgressChanged(int i, int i1) {

    }

    public void onTitleChanged(int i) {

    }

    public void onHideCustomView() {

    }

    public boolean onJsPrompt(String s, String s1) {
        return false;
    }

    public void onShowCustomView() {

    }

    public void onDownloadProgress(int i, int i1, String s) {

    }

    public void onPageError() {

    }

    public void onScrollPosition(int i) {

    }

    public void onReload() {

    }

    public void onJsMessage(String s, String s1) {

    }

    public boolean onExtensionCall(IX5WebViewExtension iX5WebViewExtension, String s) {
        return false;
    }

    public void onDownloadStart(String s, String s1, boolean b, String s2) {

    }

    public void onCloseWindow() {

    }

    public boolean onJsAlert(String s, JsResult jsResult) {
        return false;
    }

    public boolean onFileChooser(String s, String[] strings, ValueCallback<Boolean> valueCallback, boolean b) {
        return false;
    }

    public void onSslState(int i, String s, String s1, int i1) {

    }

    public void onPageCommit() {

    }

    public void onSaveState(Bundle bundle) {

    }

    public void onNavigationState(int i, int i1, int i2) {

    }

    public void onResumed() {

    }

    public void onPaused() {

    }

    public void onDestroyView() {

    }

    public Object onInvokeExtension(String s, Bundle bundle) {
        return null;
    }

    public Object onInvokeExtensionWithArgs(String s, Bundle bundle, Object object, Object object1, Object object2, Object object3) {
        return null;
    }

    public void onExtensionAttached(IX5WebViewExtension iX5WebViewExtension, String s) {

    }

    public void onMessageEvent(String s, boolean b, long l, String s1, int i) {

    }

    public void onPageMetaEvent(String s, String s1, String s2, int i) {

    }

    /**
     * These five pass the core's calls straight to its default super_ handlers; only touch events
     * and computeScroll get nested handling.
     */
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View parentView) {
        super_onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View parentView) {
        return super_overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    public void onScrollChanged(int l, int t, int oldl, int oldt, View parentView) {
        super_onScrollChanged(l, t, oldl, oldt);
    }

    public boolean onInterceptTouchEvent(MotionEvent ev, View parentView) {
        return super_onInterceptTouchEvent(ev);
    }

    public boolean dispatchTouchEvent(MotionEvent event, View parentView) {
        return super_dispatchTouchEvent(event);
    }

    /**
     * Replaces any earlier listener; null stops notifications.
     */
    public void setScrollListener(HybridEngine.ScrollListener listener) {
        mScrollListener = listener;
    }
}
