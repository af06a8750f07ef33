/*
 * Keeps a copy of a section header pinned at the top of a RecyclerView while its section scrolls.
 * On each draw pass the nearest pinned item at or above the first laid-out child is found, and
 * when its position changes a fresh view holder is created, bound, measured and laid out outside
 * the view hierarchy. onDraw, which RecyclerView calls before onDrawOver, works out how far a
 * following pinned item pushes that copy up, and onDrawOver paints it over the list. An item
 * counts as pinned when the callback registered for its view type says so, and the copy is drawn
 * only if that type was also added with addPinnedViewTypes.
 */
package com.velrodor.base.ui.recyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Pinned Header Decoration
 *
 */
public class PinnedHeaderDecoration extends RecyclerView.ItemDecoration {

    private static final String TAG = "UPPinnedHeaderDecoration";

    /**
     * 悬浮头部回调接口
     */
    public interface PinnedHeaderCallback {
        /**
         * 指定位置是否为悬浮头部
         *
         * @param parent   RecyclerView
         * @param position Item所在的位置
         * @return true: 为悬浮头部，false: 不为悬浮头部
         */
        boolean isPinned(RecyclerView parent, int position);

    }

    // 悬浮头部的回调接口集合. 每种 ViewType 对应一种回调方法
    private final SparseArray<PinnedHeaderCallback> callbacks = new SparseArray<>();

    /**
     * The adapter currently observed; tracked so the data observer can move when the
     * RecyclerView's adapter changes.
     */
    private RecyclerView.Adapter adapter;
    /**
     * A detached view that is drawn by hand onto the canvas and never added to the RecyclerView.
     */
    private View headerView;
    /**
     * Zero or negative vertical shift applied when drawing the pinned copy.
     */
    private int headerOffset;
    /**
     * -1 means no header is pinned; an unchanged position reuses the existing header view.
     */
    private int pinnedPosition = -1;
    private int pinnedViewType;
    /**
     * Clip bounds captured in onDraw for use by onDrawOver.
     */
    private Rect clipRect;
    /**
     * Set only by a full onChanged notification, which forces the header to be rebuilt; item-range
     * notifications do not set it.
     */
    private boolean dataChanged;
    /**
     * View types allowed to be drawn as a pinned copy, separate from the callbacks that find
     * pinned positions.
     */
    private List<Integer> pinnedViewTypes = new ArrayList<>();
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
        }
    };

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // State is refreshed here so onDrawOver uses values from the same frame.
        updatePinnedHeader(parent);

        if (headerView != null && pinnedViewTypes.contains(pinnedViewType)) {
            int headerHeight = headerView.getHeight();
            // The probe point sits one pixel below the pinned copy's bottom, at the canvas's
            // horizontal center.
            int y = headerView.getTop() + headerHeight;
            View child = parent.findChildViewUnder(canvas.getWidth() / 2, y + 1);

            // If a pinned item sits just under the copy, the copy moves up with it; e.g. header 60
            // tall and next pinned child at top 40 gives offset -20.
            if (isPinnedChild(parent, child)) {
                int top = child.getTop();
                headerOffset = top - headerHeight;
            } else {
                headerOffset = 0;
            }

            clipRect = canvas.getClipBounds();
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (headerView != null && pinnedViewTypes.contains(pinnedViewType)) {
            canvas.save();
            // The clip is made to start at the canvas top before intersecting.
            clipRect.top = 0;
            canvas.clipRect(clipRect, Region.Op.INTERSECT);
            // The header is laid out at 0,0, so this translation is its only positioning.
            canvas.translate(0, headerOffset);
            headerView.draw(canvas);
            canvas.restore();
        }
    }

    private void updatePinnedHeader(RecyclerView parent) {
        updateAdapter(parent);

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // With no children laid out the previous header state is kept.
        if (layoutManager == null || layoutManager.getChildCount() <= 0) {
            return;
        }

        // Child 0 of the layout manager is taken as the top item; its adapter position starts the
        // backward search.
        View child = layoutManager.getChildAt(0);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int adapterPosition = params.getViewAdapterPosition();
        // A negative result means no pinned item at or above the top, which clears the header.
        int pinnedPosition = findPinnedPosition(parent, adapterPosition);
        if (pinnedPosition < 0) {
            resetPinnedHeader();
            return;
        }
        // The same pinned position keeps the built view, so its bound content refreshes only after
        // an adapter change or a reset.
        if (this.pinnedPosition == pinnedPosition) {
            return;
        }
        this.pinnedPosition = pinnedPosition;
        pinnedViewType = adapter.getItemViewType(pinnedPosition);
        // A new holder is created for every change of pinned position; it is not handed to the
        // RecyclerView's recycling.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, pinnedViewType);
        adapter.bindViewHolder(holder, pinnedPosition);
        headerView = holder.itemView;

        // 初始化头部视图的布局参数
        ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            headerView.setLayoutParams(layoutParams);
        }
        // layoutParams.height is read as a MeasureSpec: a fixed pixel height has no mode bits,
        // reads as UNSPECIFIED and becomes EXACTLY, e.g. 120 measures exactly 120.
        int heightMode = View.MeasureSpec.getMode(layoutParams.height);
        int heightSize = View.MeasureSpec.getSize(layoutParams.height);
        if (heightMode == View.MeasureSpec.UNSPECIFIED) {
            heightMode = View.MeasureSpec.EXACTLY;
        }
        // Height is capped at the RecyclerView's inner height.
        int maxHeight = parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom();
        if (heightSize > maxHeight) {
            heightSize = maxHeight;
        }

        // The header always takes the full inner width.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft()
                - parent.getPaddingRight(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(heightSize, heightMode);
        headerView.measure(widthSpec, heightSpec);
        headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
    }

    private int findPinnedPosition(RecyclerView parent, int fromPosition) {
        // Positions below 0, such as NO_POSITION, or greater than the item count give -1.
        if (fromPosition > adapter.getItemCount() || fromPosition < 0) {
            return -1;
        }

        // Walks back one position at a time down to 0 inclusive, so cost grows with the distance
        // to the previous pinned item.
        for (int position = fromPosition; position >= 0; position--) {
            int viewType = adapter.getItemViewType(position);
            if (isPinnedPosition(parent, position, viewType)) {
                return position;
            }
        }

        return -1;
    }

    private boolean isPinnedChild(RecyclerView parent, View child) {
        int childAdapterPosition = parent.getChildAdapterPosition(child);
        // Children without an adapter position are never treated as pinned.
        if (childAdapterPosition == RecyclerView.NO_POSITION) {
            return false;
        }

        int viewType = adapter.getItemViewType(childAdapterPosition);
        return isPinnedPosition(parent, childAdapterPosition, viewType);
    }

    private boolean isPinnedPosition(RecyclerView parent, int position, int viewType) {
        // A position is pinned only if its view type has a callback and that callback accepts the
        // position.
        PinnedHeaderCallback callback = callbacks.get(viewType);
        return callback != null && callback.isPinned(parent, position);
    }

    private void resetPinnedHeader() {
        // Clearing the position forces the next update to rebuild the header.
        pinnedPosition = -1;
        headerView = null;
    }

    /**
     * 注册 ViewType 所对应的悬浮头部回调接口
     *
     * @param viewType             Item 的 ViewType
     * @param pinnedHeaderCallback 悬浮头部回调接口
     */
    public void registerCallback(int viewType, PinnedHeaderCallback pinnedHeaderCallback) {
        // A later call for the same view type replaces the earlier callback.
        callbacks.put(viewType, pinnedHeaderCallback);
    }

    /**
     * 添加悬浮类型
     * @param viewTypes viewTypes
     * @return PinnedHeaderDecoration
     */
    public PinnedHeaderDecoration addPinnedViewTypes(Integer... viewTypes) {
        // Types are appended without removing duplicates; returning this allows chained calls.
        pinnedViewTypes.addAll(Arrays.asList(viewTypes));
        return this;
    }

    private void updateAdapter(RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Nothing changes while the same adapter is attached and no full change has been reported.
        if (this.adapter == adapter && !dataChanged) {
            return;
        }
        dataChanged = false;
        // Any adapter swap or data change drops the current header so it is rebuilt from fresh
        // data.
        resetPinnedHeader();
        if (this.adapter != null) {
            // The observer is moved from the old adapter to the new one, so it watches only one
            // adapter at a time.
            this.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        this.adapter = adapter;
        if (this.adapter != null) {
            this.adapter.registerAdapterDataObserver(dataObserver);
        }
    }
}
