/*
 * Shows a table whose rows have a fixed first part and a horizontally scrolling rest, while the
 * list itself scrolls vertically. Every touch is taken by onTouchEvent, where a gesture detector
 * decides after the first move whether the gesture is horizontal. Horizontal drags and flings
 * change the adapter's shared scroll offset, and updateScrollOffset then scrolls child 1 of each
 * visible non-foot row and the title layout to that offset. Vertical gestures and taps go on to
 * ListView. A Scroller animates flings through computeScroll, and performItemClick tags the tapped
 * row with the part that was touched.
 */
package com.talladex.base.widget.twodimension;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import androidx.annotation.DrawableRes;

import java.lang.reflect.Field;

/**
 * 二维表格列表
 */
public class TFTwoDimensionListView extends ListView {

    private TwoDimensionAdapter adapter;

    /**
     * Subtracted from the adapter's maximum horizontal scroll, so a larger margin stops the
     * columns earlier.
     */
    private int margin = 0;

    private Drawable selector;

    private LinearLayout titleLayout;

    /**
     * Set once a horizontal drag has moved the columns; on release it blocks the item click and
     * clears the pressed state.
     */
    private boolean scrolled = false;

    private boolean clickable = true;

    /**
     * True when the down event fell inside the fixed first part of a row; performItemClick reads
     * it.
     */
    private boolean touchOnFixed;

    /**
     * Direction lock for the current gesture: DOWN until the first move decides SCROLL_X or
     * SCROLL_Y, then unchanged until the next down.
     */
    private MotionStatus motionStatus = MotionStatus.NONE;

    /**
     * Row under the finger at down; it shows the selector drawable as its background until
     * release, cancel or a horizontal drag.
     */
    private View touchedView;

    private final Scroller scroller;

    private final GestureDetector gestureDetector;

    private VelocityTracker velocityTracker;

    private OnOffsetXChangedListener offsetXChangedListener;

    private OnScrollStopListener scrollStopListener;

    private GestureDetector.OnGestureListener gestureListener =
            new GestureDetector.SimpleOnGestureListener() {

                // distanceX is the previous x minus the current x, so it is positive while the
                // finger moves left, and the offset grows.
                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                        float distanceY) {
                    if (adapter != null || motionStatus != MotionStatus.NONE) {
                        if (motionStatus == MotionStatus.DOWN) {
                            // The first move after a down fixes the direction for the whole
                            // gesture: dx 25 and dy 10 give SCROLL_X, while dx 15 and dy 2 give
                            // SCROLL_Y because 15 is not over 20.
                            if (Math.abs(distanceX) >= Math.abs(distanceY)
                                    && Math.abs(distanceX) > 20) {
                                motionStatus = MotionStatus.SCROLL_X;
                            } else {
                                motionStatus = MotionStatus.SCROLL_Y;
                            }
                        }

                        if (motionStatus == MotionStatus.SCROLL_X) {
                            clearPressedState(e2);
                            int _distanceX = (int) distanceX;
                            int offset = adapter.getScrollOffset() + _distanceX;
                            // Past the left edge the move is consumed without change: offset 10
                            // and distanceX -30 give -20, so the offset stays at 10 rather than
                            // snapping to 0.
                            if (offset < 0) {
                                return true;
                            }
                            // Right clamp: with a max of 600 and a margin of 100, offset 480 plus
                            // 50 becomes 500.
                            if (offset > adapter.getMaxScrollX() - margin) {
                                offset = adapter.getMaxScrollX() - margin;
                            }
                            adapter.setScrollOffset(offset);
                            updateScrollOffset();
                            scrolled = true;
                            invalidate();
                            // Returning true marks the event as consumed, which keeps onTouchEvent
                            // from passing this move to ListView.
                            return true;
                        }
                    }
                    return false;
                }
            };

    public TFTwoDimensionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, gestureListener);
        // Registered through super so that scroll events are forwarded to scrollStopListener,
        // which may be null.
        super.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                if (null != scrollStopListener) {
                    scrollStopListener
                            .onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int first = getFirstVisiblePosition();
                int last = getLastVisiblePosition();
                if (view == null) {
                    return;
                }
                // When scrolling comes to rest, onScrollStop gets the visible range before
                // onScrollStateChanged is called.
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    if (null != scrollStopListener) {
                        scrollStopListener.onScrollStop(first, last);
                    }
                }
                if (null != scrollStopListener) {
                    scrollStopListener.onScrollStateChanged(view, scrollState);
                }
            }
        });
    }

    /**
     * Applies the adapter offset to the visible rows and the title. Each child must be a
     * TwoDimensionRow whose child 1 is the scrolling part, and foot rows are left where they are.
     * The title moves when some row already sat at the offset or the adapter has items, and the
     * offset listener hears each title move.
     */
    private void updateScrollOffset() {
        if (adapter == null) {
            return;
        }

        // This local is separate from the drag flag field of the same name.
        boolean scrolled = false;
        for (int I = 0; I < getChildCount(); I++) {
            TwoDimensionRow rowLayout = (TwoDimensionRow) getChildAt(I);
            View scrolleView = rowLayout.getChildAt(1);
            if (scrolleView.getScrollX() == adapter.getScrollOffset()) {
                scrolled = true;
            }
            if (!rowLayout.isFoot()) {
                scrolleView.scrollTo(adapter.getScrollOffset(), 0);
            }
        }

        if ((scrolled || adapter.getCount() != 0) && titleLayout != null) {
            int scrollOffset = adapter.getScrollOffset();
            titleLayout.scrollTo(scrollOffset, 0);
            if (offsetXChangedListener != null) {
                offsetXChangedListener.onOffsetXChanged(scrollOffset);
            }
        }
        postInvalidate();
    }

    /**
     * Removes the pressed and selected looks from the list, the row at the event point, the
     * selected view and the touched row, so a row does not stay highlighted once a horizontal drag
     * starts.
     */
    private void clearPressedState(MotionEvent event) {
        setPressed(false);
        setSelected(false);
        int point =
                this.pointToPosition((int) event.getX(), (int) event.getY());
        View targetItemView = this.getSelectedView();
        View selectedchild = this.getChildAt(
                point - this.getFirstVisiblePosition());

        if (selectedchild != null) {
            selectedchild.setPressed(false);
            selectedchild.setSelected(false);
        }
        if (targetItemView != null) {
            targetItemView.setSelected(false);
            targetItemView.setPressed(false);
        }
        if (touchedView != null) {
            touchedView.setPressed(false);
            touchedView.setSelected(false);
            touchedView.setBackgroundResource(0);
            touchedView = null;
        }
        // Reads ListView's private pending tap check by reflection and removes it, so the delayed
        // press highlight for this touch does not fire. If the field cannot be read, the exception
        // is printed and the clearing above still stands.
        try {
            Field field = AbsListView.class.getDeclaredField("mPendingCheckForTap");
            field.setAccessible(true);
            final Runnable checkPress = (Runnable) field.get(this);
            if (checkPress != null) {
                removeCallbacks(checkPress);
            }
        } catch (IllegalArgumentException e2) {
            e2.printStackTrace();
        } catch (SecurityException e2) {
            e2.printStackTrace();
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
        } catch (NoSuchFieldException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Called during drawing. While a fling runs, each frame copies the Scroller's x into the
     * adapter, floored at 0, and moves the rows to it. The upper bound comes from the fling's
     * maxX.
     */
    @Override
    public void computeScroll() {
        if (adapter == null) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            int offset = scroller.getCurrX();
            if (offset < 0) {
                offset = 0;
            }
            adapter.setScrollOffset(offset);
            updateScrollOffset();
        }
    }

    /**
     * Returns the view to a blank state: the title is scrolled home and emptied, vertical motion
     * is stopped and the list moves to the top. With the adapter field null, touches return false
     * and computeScroll does nothing until setAdapter is called again.
     */
    public void reset() {
        if (titleLayout != null) {
            titleLayout.scrollTo(0, 0);
            titleLayout.removeAllViews();
            titleLayout = null;
        }
        smoothScrollBy(0, 0);
        setSelectionAfterHeaderView();
        adapter = null;
    }

    /**
     * Returning true sends every touch, including touches on row children, to onTouchEvent. The
     * super call still runs, but its answer is dropped.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        super.onInterceptTouchEvent(ev);
        return true;
    }

    /**
     * Each event goes first to the gesture detector. Events it did not consume are then handed to
     * ListView for vertical scrolling and clicks, but only when the adapter has items. A release
     * after a horizontal drag is not handed over, and neither is a release that starts a fling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (adapter == null) {
            return false;
        }

        boolean gestureHandled = gestureDetector.onTouchEvent(e);
        boolean intercept = false;
        if (!gestureHandled) {
            intercept = true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(e);

        boolean result = true;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each down resets the gesture: any fling is stopped, the drag and click flags
                // start over, and the row under the finger is found from its adapter position
                // minus the first visible position.
                touchOnFixed = false;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                scrolled = false;
                clickable = true;

                touchedView = getChildAt(pointToPosition((int) e.getX(), (int) e.getY())
                        - getFirstVisiblePosition());
                if (touchedView != null) {
                    touchedView.setBackground(selector);
                    // Rows are taken to be TwoDimensionRow, and the fixed part is child 0 when
                    // that child is a LinearLayout.
                    TwoDimensionRow row = (TwoDimensionRow) touchedView;
                    if (row.getChildAt(0) instanceof LinearLayout) {
                        View fixedView = ((TwoDimensionRow) touchedView).getChildAt(0);
                        int[] location = new int[2];
                        fixedView.getLocationInWindow(location);
                        // The second call overwrites the first, so location holds screen
                        // coordinates, which match getRawX and getRawY below.
                        fixedView.getLocationOnScreen(location);
                        int fixedWidth = fixedView.getMeasuredWidth();
                        int fixedHeight = touchedView.getMeasuredHeight();

                        int rightMax = location[0] + fixedWidth;
                        int heightMax = location[1] + fixedHeight;

                        float rx = e.getRawX();
                        float ry = e.getRawY();
                        // A touch counts as fixed when it is left of the fixed part's right edge
                        // and above the row's bottom: with the fixed part at screen x 0 and 300 px
                        // wide, a raw x of 250 is fixed and 320 is not.
                        if (rx < rightMax && ry < heightMax) {
                            touchOnFixed = true;
                        }
                    }
                }
                motionStatus = MotionStatus.DOWN;
                // With no items the down returns true, so the later events of the gesture still
                // arrive here.
                if (adapter.getCount() != 0) {
                    result = gestureHandled;
                }
                break;
            case MotionEvent.ACTION_UP: {
                if (touchedView != null) {
                    touchedView.setBackgroundResource(0);
                }
                // Velocity is measured in pixels per second, and the tracker is released on each
                // release.
                velocityTracker.computeCurrentVelocity(1000);
                final float vX = velocityTracker.getXVelocity();
                final float vY = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;

                boolean resetState = false;
                // After a horizontal drag the release must not click: clicks are blocked and
                // ListView does not see this event.
                if (scrolled) {
                    resetState = true;
                    clickable = false;
                    touchOnFixed = false;
                    intercept = false;
                }
                if (motionStatus == MotionStatus.SCROLL_X) {
                    // A quick, mostly horizontal release keeps the columns moving. The fling
                    // starts at the current offset with the negated x velocity, because a leftward
                    // swipe has negative velocity but must raise the offset, and it is bounded to
                    // the range from 0 to max minus margin. Returning here leaves motionStatus at
                    // SCROLL_X until the next down.
                    if (Math.abs(vX) > 50 && Math.abs(vY) < Math.abs(vX)) {
                        int maxX = adapter.getMaxScrollX() - margin;
                        scroller.fling(adapter.getScrollOffset(), 0, (int) -vX, 0, 0, maxX, 0, 0);
                        postInvalidate();
                        clickable = false;
                        touchOnFixed = false;
                        return true;
                    }
                }
                motionStatus = MotionStatus.NONE;
                result = gestureHandled;
                if (resetState) {
                    clearPressedState(e);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                if (touchedView != null) {
                    touchedView.setBackgroundResource(0);
                }
                motionStatus = MotionStatus.NONE;
                result = gestureHandled;
                break;
            default:
                result = gestureHandled;
                break;
        }

        // ListView's handling runs only when the table has rows; any exception it throws is
        // printed and the earlier result is kept.
        if (adapter.getCount() != 0) {
            if (intercept) {
                try {
                    result = super.onTouchEvent(e);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Blocked after a drag or fling. Otherwise child 0 of the row is tagged with a string that
     * says whether the fixed or the scrolling part was touched, before the normal click dispatch,
     * so click listeners can read it from the row.
     */
    @Override
    public boolean performItemClick(View view, int position, long id) {
        View targetView;
        if (view instanceof TwoDimensionRow) {
            targetView = ((TwoDimensionRow) view).getChildAt(0);
        } else {
            targetView = null;
        }
        if (clickable) {
            if (targetView != null) {
                if (touchOnFixed) {
                    targetView.setTag("fixedItem");
                } else {
                    targetView.setTag("dragItem");
                }
            }
            return super.performItemClick(view, position, id);
        }
        return false;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setOffsetXChangedListener(OnOffsetXChangedListener offsetXChangedListener) {
        this.offsetXChangedListener = offsetXChangedListener;
    }

    public void setOnScrollStopListener(OnScrollStopListener listener) {
        this.scrollStopListener = listener;
    }

    /**
     * Keeps the list's own selector transparent. The chosen drawable is used instead as the
     * touched row's background between down and release.
     */
    @Override
    public void setSelector(@DrawableRes int resID) {
        super.setSelector(new ColorDrawable(0));
        selector = getContext().getResources().getDrawable(resID);
    }

    public void setTitle(LinearLayout titleLayout) {
        this.titleLayout = titleLayout;
    }

    /**
     * Only a TwoDimensionAdapter turns on horizontal handling, starting at offset 0 with any fling
     * stopped. Other adapters are still installed on the list, while the field keeps its earlier
     * value.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter instanceof TwoDimensionAdapter) {
            this.adapter = (TwoDimensionAdapter) adapter;
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            this.adapter.setScrollOffset(0);
            updateScrollOffset();
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setSelector(Drawable sel) {
        super.setSelector(new ColorDrawable(0));
        selector = sel;
    }

    /**
     * Told the new offset each time the title is moved to it.
     */
    public interface OnOffsetXChangedListener {
        void onOffsetXChanged(int x);
    }

    enum MotionStatus {
        NONE, DOWN, SCROLL_X, SCROLL_Y
    }

    public interface OnScrollStopListener {
        void onScrollStop(int first, int last);

        void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount);

        void onScrollStateChanged(AbsListView view, int scrollState);
    }
}
