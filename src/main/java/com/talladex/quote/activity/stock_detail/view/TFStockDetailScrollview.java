package com.talladex.quote.activity.stock_detail.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * ScrollView that leaves mostly horizontal drags to its children and reports whether it is at the
 * top through ScrollChangedListener.
 */
public class TFStockDetailScrollview extends ScrollView {

	// Interface for scroll change events
	public interface ScrollChangedListener {
		void onScrollChanged(int l, int t, int oldl, int oldt);
		void onScrollEdgeChanged(boolean isTop);
	}

	// Interface for over-scroll events
	public interface OverScrollListener {
		void onOverScroll(int scrollX, int scrollY, boolean clampedY);
		void onScrollPosition(int scrollY, int scrollRange);
	}

	// Listener for scroll changed events
	private ScrollChangedListener scrollChangedListener;

	private boolean touchPending = false; // Flag for pending touch event
	private float lastX; // Last X touch coordinate
	private float lastY; // Last Y touch coordinate
	private float totalDeltaX; // Total horizontal movement
	private float totalDeltaY; // Total vertical movement

	private float scrollOffset = 0; // Initial scroll offset
	private boolean show = false; // Visibility flag
	private ListView listView; // The ListView associated with this ScrollView

	private int visibleEndIndex = 0; // One past the last visible item's index
	private int totalItemCount = 0; // Total items in the ListView
	private int bottomViewHeight = 0; // Height of the bottom view
	private boolean counting = false; // Flag indicating if counting is in progress
	private boolean counted = false; // Flag indicating if counting has been done

	private boolean actionUp = true; // Flag indicating action up (release of touch)
	private boolean atTop = true; // Flag indicating if scrolled to the top
	private boolean atBottom = false; // Flag indicating if scrolled to the bottom

	@Override
	protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
		// Returning 0 keeps the ScrollView from scrolling by itself when a focused child asks to
		// be brought on screen, so only user scrolling moves it.
		return 0;
	}

	/**
	 * Checks whether the given screen coordinates lie inside the bounds of the view.
	 */
	private boolean isPointInView(View v, float x, float y) {
		if (v == null) {
			return false;
		}
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		int left = location[0];
		int top = location[1];
		int right = v.getMeasuredWidth() + left;
		int bottom = v.getMeasuredHeight() + top;
		return y >= top && y <= bottom && x >= left && x <= right;
	}

	/**
	 * Solve the slide conflict by not intercepting the event when the horizontal
	 * movement is greater than the vertical movement.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Movement is summed as absolute values over the whole gesture, so a back-and-forth
		// sideways drag still counts as horizontal. Example: moves of (+10,+3) then (-8,+2) total
		// X 18 and Y 5, so the gesture is not intercepted.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Reset on every new gesture so totals from the previous gesture don't carry over.
			totalDeltaY = 0;
			totalDeltaX = 0;
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float curX = event.getX();
			float curY = event.getY();
			totalDeltaX += Math.abs(curX - lastX);
			totalDeltaY += Math.abs(curY - lastY);
			lastX = curX;
			lastY = curY;
			// Once horizontal travel exceeds vertical travel, the child keeps the gesture; a tie
			// still goes to the ScrollView.
			if (totalDeltaX > totalDeltaY) {
				return false;
			}
			break;
		default:
			break;
		}
		// ACTION_DOWN must still reach super so the ScrollView records its own start point for
		// later interception.
		return super.onInterceptTouchEvent(event);
	}

	/**
	 * Constructor for the TFStockDetailScrollview class.
	 *
	 * @param context      The Context the view is running in, through which it can
	 *                     access the current theme, resources, etc.
	 * @param defStyleAttr An attribute in the current theme that contains a
	 *                     reference to a style resource that supplies default values
	 *                     for the view. Can be 0 to not look for defaults.
	 */
	public TFStockDetailScrollview(Context context, AttributeSet atts, int defStyleAttr) {
		super(context, atts, defStyleAttr);
	}

	/**
	 * Constructor for the TFStockDetailScrollview class.
	 *
	 * @param context The Context the view is running in, through which it can
	 *                access the current theme, resources, etc.
	 * @param attrs   The attributes of the XML tag that is inflating the view.
	 */
	public TFStockDetailScrollview(Context context, AttributeSet attrs)

	{
		super(context, attrs);
	}

	/**
	 * Constructor for the TFStockDetailScrollview class.
	 *
	 * @param context The Context the view is running in, through which it can
	 *                access the current theme, resources, etc.
	 */
	public TFStockDetailScrollview(Context context) {
		super(context);
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		// A scrollY above 0 with clampedY true can only mean the bottom bound was hit.
		if (scrollY <= 0) {
			atTop = true;
			atBottom = false;
		} else {
			atTop = false;
			atBottom = clampedY;
		}
		if (scrollChangedListener != null) {
			// Fired on every over-scroll, not only when atTop changes, so listeners get repeated
			// equal values.
			scrollChangedListener.onScrollEdgeChanged(atTop);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// When this view scrolls, enable the scroll bar again
		setVerticalScrollBarEnabled(true);

		if (scrollChangedListener != null) {
			scrollChangedListener.onScrollChanged(l, t, oldl, oldt);
		}
		// Below API level 9 the edges are tracked here instead of in onOverScrolled
		if (Build.VERSION.SDK_INT < 9) {
			if (getScrollY() <= 0) {
				atTop = true;
				atBottom = false;
			} else if (getScrollY() + getHeight() - getPaddingTop() - getPaddingBottom() == getChildAt(0).getHeight()) {
				atBottom = true;
				atTop = false;
			} else {
				atTop = false;
				atBottom = false;
			}
			if (scrollChangedListener != null) {
				scrollChangedListener.onScrollEdgeChanged(atTop);
			}
		}

	}

	public void setActionUp(boolean actionUp) {
		this.actionUp = actionUp;
	}

	public void setBottomeViewHeight(int height) {
		bottomViewHeight = height;
	}

	public void setCounted(boolean counted) {
		this.counted = counted;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
		// Replaces any scroll listener already on the list; listView must not be null.
		this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (counting) {
					// One past the last visible row, recorded only while counting is true.
					visibleEndIndex = firstVisibleItem + visibleItemCount;
					TFStockDetailScrollview.this.totalItemCount = totalItemCount;
				}
				// When the listView is scrolled, set the scroll bar to not be visible
				TFStockDetailScrollview.this.setVerticalScrollBarEnabled(false);
				// With the list back at its first item, this ScrollView may intercept again so the
				// outer page can scroll.
				if (firstVisibleItem == 0) {
					requestDisallowInterceptTouchEvent(false);
				}
			}

		});
	}

	/**
	 * Set the listener for scroll change events.
	 *
	 * @param listener The listener to notify, or null
	 */
	public void setScrollChangedListener(ScrollChangedListener listener) {
		this.scrollChangedListener = listener;
	}

	public void setShow(boolean show) {
		this.show = show;
	}
}
