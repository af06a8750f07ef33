/*
 * Lets the user reorder rows of this ListView by dragging each row's dragId handle. On ACTION_DOWN
 * over a visible handle, onInterceptTouchEvent copies the row into a bitmap, and startDrag floats
 * that bitmap in its own WindowManager window. onTouchEvent then moves the window with the finger
 * and maps the finger to a target row, which it reports through OnDragListener. It also
 * auto-scrolls near the top or bottom of the list. On UP or CANCEL the window is removed and
 * OnDropListener receives the start and final positions. Dragging is active only while a drop
 * listener is set, and this class never changes the adapter's data itself.
 */
package com.talladex.quote.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talladex.base.util.DisplayUtils;
import com.talladex.quote.R;

/**
 * 可拖拽排序的 ListView
 */
public class DragSortListView extends ListView {

	private static final String TAG = "ListViewInterceptor";
    private ImageView dragView;
    private Rect hitRect = new Rect();
    private int dragPosition;
    private int downPosition;
    private int touchOffsetY;
    private int rawOffsetY;
    private ViewGroup dragItemView;
    private Bitmap dragBitmap;
    private WindowManager windowManager;
    private WindowManager.LayoutParams dragParams;
    private OnDragListener dragListener;
    private OnDropListener dropListener;
    private int lastDragPosition;
    private int upperBound;
    private int lowerBound;
    private int listHeight;
    private int scrollOffset = 0;
    private int scrollStep = 32;
    private int childHeight = 64;
    private int maxScrollSpeed = 128;
    private Context context;
    private int actionBarOffset;
    private int screenWidth = 0;
    private int screenHeight = 0;
    private final int touchSlop;


    /**
     * Delegates first to the three-argument constructor, which reads the touch slop. It then keeps
     * the context and a fixed 47dp offset that updateDragView treats as the action bar height.
     */
    public DragSortListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;

        this.actionBarOffset = DisplayUtils.dpToPx(47);
    }

    /**
     * Resets the auto-scroll edges to the list's thirds once the finger has crossed them. Example:
     * with height 900, slop 16 and a press at y=100, upperBound starts at 84. After the finger
     * reaches y≥300 it becomes 300, so upward scrolling no longer needs the finger above the start
     * point.
     */
    private void updateScrollBounds(int y) {
        int height = listHeight;
        if (y >= height / 3) {
            upperBound = height / 3;
        }
        if (y <= height * 2 / 3) {
            lowerBound = height * 2 / 3;
        }
    }

    /**
     * Rounds to the nearest pixel. Example: 44dp at density 3 gives 132.5, which is truncated to
     * 132.
     */
    public static int dpToPx(Context context, float dp) {
        final float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * The listener gets the previous target first and the new target second, even though the
     * interface names the first argument y. lastDragPosition only advances when a listener is set.
     */
    private void dispatchDragMove() {
        int position = dragPosition;
        if (dragListener != null) {
            dragListener.onDrag(lastDragPosition, position);
            lastDragPosition = position;
        }
        getAdapter();
    }

    private void updateDragView(int x, int y) {
        dragParams.alpha = 1;
        // Turns list-local y into screen y: subtracting touchOffsetY keeps the grab point under
        // the finger, and adding rawOffsetY shifts from list to screen coordinates.
        dragParams.y = y - touchOffsetY + rawOffsetY;
        // This call must come before screenHeight is read, because getStatusBarHeight is what
        // refreshes screenHeight.
        int statusbarHeight = getStatusBarHeight(context);
        int actionbarHeight = actionBarOffset;
        int bottomHeight = dpToPx(context, 44f) + statusbarHeight + actionbarHeight;
        int screenHeightPX = screenHeight - bottomHeight;
        // The floating window only moves while its top lies between the bars and a bottom limit;
        // outside that band it stays where it last was.
        if (dragParams.y > (statusbarHeight + actionbarHeight) && dragParams.y < screenHeightPX) {
            windowManager.updateViewLayout(dragView, dragParams);
        }
    }

    private int pointToDropPosition(int y) {
        // Probes 32px below the dragged row's top. Example: a finger at y=250 that grabbed the row
        // 20px into it probes y=262. A probe that lands in a gap or below the last child gives -1,
        // which onTouchEvent ignores.
        int adjustY = y + scrollStep;
        adjustY = adjustY - touchOffsetY;
        int position = pointToChildPosition(0, adjustY);
        position = (adjustY < 0) ? 0 : position;

        return position;
    }

    /**
     * Scans the visible children from last to first and converts the matching child index into an
     * adapter position. It returns -1 when no child contains the point.
     */
    private int pointToChildPosition(int x, int y) {
        int lastVisibleIndex = getChildCount() - 1;
        int index = -1;
        final Rect rect = hitRect;
        for (int i = lastVisibleIndex; i >= 0; i--) {
            View child = getChildAt(i);
            child.getHitRect(rect);
            if (rect.contains(x, y)) {
                index = getFirstVisiblePosition() + i;
                break;
            }
        }

        return index;
    }

    public static int pxToDp(Context context, float px) {
        final float density = context.getResources().getDisplayMetrics().density;
        return (int) ((px / density) + 0.5f);
    }

    private void startDrag(Bitmap bitmap, int y) {
        // Clears any earlier floating view and bitmap first, so at most one drag window exists at
        // a time.
        removeDragView();

        dragParams = new WindowManager.LayoutParams();
        dragParams.gravity = Gravity.TOP|Gravity.LEFT;
        dragParams.y = y - touchOffsetY + rawOffsetY;

        dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dragParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // NOT_FOCUSABLE keeps key input with the activity, and LAYOUT_IN_SCREEN lets the
        // screen-space y from onInterceptTouchEvent place the window directly.
        int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE; // 必须以避免它盗取事件
        flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        dragParams.flags = flags;
        dragParams.format = PixelFormat.TRANSLUCENT;
        dragParams.windowAnimations = 0;
        dragParams.alpha = 1;

        ImageView v = new ImageView(getContext());
        v.setBackgroundResource(R.drawable.s_round_bord);
        v.setImageBitmap(bitmap);
        // Keeps the bitmap so removeDragView can recycle it when the drag ends.
        dragBitmap = bitmap;

        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(v, dragParams);

        dragView = v;
    }

    /**
     * 获取状态栏高度
     * @param context context
     * @return 状态栏高度的int值
     */
    private int getStatusBarHeight(Context context) {
        // Also refreshes screenWidth and screenHeight as a side effect. If the status bar
        // dimension cannot be read through reflection, it returns 0.
        int result = 0;

        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        try {
            Class<?> resource = Class.forName("com.android.internal.R$dimen");
            Object r = resource.newInstance();
            int id = Integer.parseInt(resource.getField("status_bar_height").get(r).toString());

            result = getResources().getDimensionPixelSize(id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Removes the window and recycles the bitmap. Both fields are nulled, so a second call does
     * nothing.
     */
    private void removeDragView() {
        if (dragView != null) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            wm.removeView(dragView);
            dragView.setImageDrawable(null);
            dragView = null;
        }

        if (dragBitmap != null) {
            dragBitmap.recycle();
            dragBitmap = null;
        }
    }

    /**
     * Gives every child the fixed childHeight and makes it visible. When the index runs past the
     * current children it re-lays out, optionally after re-setting the adapter at the same scroll
     * offset. It stops once no child appears at that index.
     */
    private void resetChildLayout(boolean refresh) {
        int first = 0;

        for (int index = 0; ; index++) {
            View view = getChildAt(index);

            if (view == null) {
                if (refresh) {
                    first = getFirstVisiblePosition();
                    int offset = getChildAt(0).getTop();
                    ListAdapter adapter = getAdapter();
                    setAdapter(adapter);
                    setSelectionFromTop(first, offset);
                }

                layoutChildren();
                view = getChildAt(index);

                if (view == null) {
                    break;
                }
            }

            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = childHeight;
            view.setLayoutParams(params);
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the DOWN of a gesture can start a drag, and only when a drop listener is set.
        if (dropListener != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            int itemnum = pointToPosition(x, y);
            if (itemnum != AdapterView.INVALID_POSITION) {
                dragItemView = (ViewGroup) getChildAt(itemnum - getFirstVisiblePosition());
                // touchOffsetY is how far into the row the finger landed; rawOffsetY is the gap
                // between screen and list coordinates. Both stay fixed for the whole drag.
                touchOffsetY = y - dragItemView.getTop();
                rawOffsetY = (int) ev.getRawY() - y;
                // Each row layout is expected to contain a view with id dragId. When it is hidden,
                // the touch gets normal list handling.
                View dragger = dragItemView.findViewById(R.id.dragId);
                if (dragger.getVisibility() == View.VISIBLE) {
                    Rect rect = hitRect;
                    rect.left = dragger.getLeft();
                    rect.right = dragger.getRight();
                    rect.top = dragger.getTop();
                    rect.bottom = dragger.getBottom();
					// Only the handle's horizontal span is checked, so a press anywhere along that
					// column of the row starts a drag.
					if (rect.left < x && x < rect.right) {
						dragItemView.setDrawingCacheEnabled(true);
                        // Copies the drawing cache so the cache can be destroyed right away while
                        // the copy lives on as the drag image.
                        Bitmap bm = Bitmap.createBitmap(dragItemView.getDrawingCache());
                        dragItemView.destroyDrawingCache();
                        dragItemView.setDrawingCacheEnabled(false);
                        startDrag(bm, y);
                        dragPosition = itemnum;
                        downPosition = itemnum;
                        lastDragPosition = itemnum;
                        listHeight = getHeight();
                        int touchSlop = this.touchSlop;
                        upperBound = Math.min(y - touchSlop, listHeight / 3);
                        lowerBound = Math.max(y + touchSlop, listHeight * 2 / 3);

                        // Returns false so the DOWN follows normal dispatch; from here
                        // onTouchEvent drives the drag because dragView is now non-null.
                        return false;
                    }
                } else {
                    return super.onInterceptTouchEvent(ev);
                }
                // A press outside the handle clears dragView so onTouchEvent does not treat the
                // gesture as a drag.
                dragView = null;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dropListener != null && dragView != null) {
            int action = ev.getAction();

            switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                updateDragView(x, y);
                int position = pointToDropPosition(y);
                if (position >= 0) {
                    // DOWN always notifies the listener so it sees the starting row; MOVE notifies
                    // only when the target row changes.
                    if (action == MotionEvent.ACTION_DOWN || position != dragPosition) {
                        dragPosition = position;
                        dispatchDragMove();
                    }

                    updateScrollBounds(y);
                    int offset = 0;

                    // Scrolls 16px per event past the midpoint between the edge and the list end,
                    // and 4px before it. Example: with height 900 and lowerBound 600, y=700
                    // scrolls 4px and y=800 scrolls 16px.
                    if (y > lowerBound) {
                        offset = (y > (lowerBound + listHeight) / 2) ? 16 : 4;
                    } else if (y < upperBound) {
                        offset = (y < upperBound / 2) ? -16 : -4;
                    }

                    if (offset != 0) {
                        // Anchors on the row at the list's middle and re-selects it offset pixels
                        // higher or lower, which scrolls the list by offset.
                        int child = listHeight / 2;
                        int current = pointToPosition(0, child);

                        if (current == INVALID_POSITION) {
                            // If the middle falls on a divider or gap, it probes the divider
                            // height plus 64px lower.
                            child += getDividerHeight() + 64;
                            current = pointToPosition(0, child);
                        }

                        View view = getChildAt(current - getFirstVisiblePosition());
                        if (view != null) {
                            int next = view.getTop();
                            setSelectionFromTop(current, next - offset);
                        }
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Rect rect = hitRect;
                dragView.getDrawingRect(rect);
                removeDragView();

                // The drop is reported only for a target inside [0, getCount()). The first
                // argument is the row where the drag began.
                position = (dropListener != null && dragPosition >= 0 && dragPosition < getCount()) ? dragPosition : -1;
                if (position != -1) {
                    dropListener.onDrop(downPosition, dragPosition);
                }
                break;
            default:
                break;
            }

            // Consumes every event while dragging so the list does not scroll or click at the same
            // time.
            return true;
        }

        return super.onTouchEvent(ev);
    }

    public interface OnDragListener {
    	
        void onDrag(int y, int dragPosition);
    }

    public interface OnDropListener {
    	
        void onDrop(int y, int dragPosition);
    }

    /**
     * Setting a non-null drop listener is what enables dragging.
     */
    public void setDropListener(OnDropListener onDropListener) {
        dropListener = onDropListener;
    }

    public void setOnDragListener(OnDragListener onDragListener) {
        dragListener = onDragListener;
    }

    /**
     * touchSlop is final, so it can only be assigned here.
     */
    public DragSortListView(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    	
        final ViewConfiguration conf = ViewConfiguration.get(context);
        touchSlop = conf.getScaledTouchSlop();
    }
}
