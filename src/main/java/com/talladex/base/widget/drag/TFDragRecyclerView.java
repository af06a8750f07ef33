/*
 * RecyclerView with a vertical linear layout that serves as its own DragDataSource. The
 * constructor attaches an ItemTouchHelper driven by DragItemCallback, and setAdapter registers
 * this view with a DragAdapter. beginDrag records the start state and starts the drag, then
 * moveItem swaps list entries as rows pass each other and tracks the end position read back when
 * the drag ends.
 */
package com.talladex.base.widget.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.data.TFOptionalStock;

import java.util.ArrayList;
import java.util.Collections;

public class TFDragRecyclerView extends RecyclerView implements DragDataSource {

    private ItemTouchHelper touchHelper;
    /**
     * Both start at 0 and are reset by each beginDrag; endPosition follows every move.
     */
    private int startPosition = 0;
    private int endPosition = 0;
    private TFOptionalStock startOptionalStock;
    private ArrayList<TFOptionalStock> dataList;
    private DragItemCallback dragItemCallback;

    public TFDragRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public TFDragRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TFDragRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setItemAnimator(new DefaultItemAnimator());
        // The callback needs this view as its data source, so it is built before the touch helper
        // that uses it.
        dragItemCallback = new DragItemCallback(this);
        touchHelper = new ItemTouchHelper(dragItemCallback);
        touchHelper.attachToRecyclerView(this);
        setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        endPosition = toPosition;
        // Needs a DragAdapter. Example: dragging row 0 down past two rows calls moveItem(0, 1) and
        // then moveItem(1, 2), so [A, B, C] becomes [B, C, A] and endPosition is 2.
        DragAdapter adapter = (DragAdapter) getAdapter();
        Collections.swap(adapter.getDataList(), fromPosition, toPosition);
        adapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void beginDrag(ArrayList<TFOptionalStock> dataList, RecyclerView.ViewHolder viewHolder, int position) {
        startPosition = position;
        endPosition = position;
        this.dataList = dataList;
        // With a null or empty list, startOptionalStock keeps its earlier value; otherwise
        // position must be within the list.
        if (dataList != null && !dataList.isEmpty())
            startOptionalStock = dataList.get(position);
        // Starts the drag at once, because long-press dragging is off in DragItemCallback.
        touchHelper.startDrag(viewHolder);
    }

    @Override
    public ArrayList<TFOptionalStock> getDataList() {
        return dataList;
    }

    @Override
    public int getEndPosition() {
        return endPosition;
    }

    @Override
    public TFOptionalStock getStartOptionalStock() {
        return startOptionalStock;
    }

    @Override
    public int getStartPosition() {
        return startPosition;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        e.getAction();
        return super.onTouchEvent(e);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
        // Other adapter types are accepted, but they get no drag listener, so their rows never
        // start drags this way.
        if (adapter instanceof DragAdapter)
            ((DragAdapter) adapter).setDragListener(this);
    }
}
