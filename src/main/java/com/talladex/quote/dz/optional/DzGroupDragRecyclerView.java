/*
 * Shows a vertical list of stock groups that can be reordered by dragging. The view builds its own
 * ItemTouchHelper around a DragItemCallback that receives this view, and registers itself as the
 * drag listener of any DragRecyclerAdapter set on it. A drag starts when beginDrag is called with
 * the touched holder, which records the start position and group. Each later onMove swaps two
 * entries in the adapter's list and updates the end position and group. The start and end values
 * can still be read through the getters after the drop, so a caller can compare where the drag
 * began and where it ended.
 */
package com.talladex.quote.dz.optional;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStockGroup;

import java.util.ArrayList;
import java.util.Collections;

public class DzGroupDragRecyclerView extends RecyclerView implements DragListener {

    /**
     * Adapter positions of the current drag; beginDrag sets both to the picked row and each onMove
     * moves endPosition to the new target.
     */
    private int startPosition = 0;
    private int endPosition = 0;

    private ItemTouchHelper itemTouchHelper;
    private DragItemCallback dragCallback;

    /**
     * Groups looked up in dataList at the start and at the latest target; they stay null until a
     * drag over a non-empty list sets them.
     */
    private DzOptionalStockGroup startGroup;
    private DzOptionalStockGroup endGroup;
    private ArrayList<DzOptionalStockGroup> dataList;

    public DzGroupDragRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public DzGroupDragRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * The callback receives this view so that moves detected by ItemTouchHelper come back through
     * onMove.
     */
    public DzGroupDragRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setItemAnimator(new DefaultItemAnimator());
        dragCallback = new DragItemCallback(this);
        itemTouchHelper = new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(this);
        this.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * endGroup is read before the swap, so it is the group that was sitting at toPosition, not the
     * dragged one. Example: a move from 2 to 3 sets endPosition to 3, takes the group at index 3,
     * then swaps indexes 2 and 3.
     */
    @Override
    public void onMove(int fromPosition, int toPosition) {
        endPosition = toPosition;

        if(dataList != null && !dataList.isEmpty()) {
            endGroup = dataList.get(endPosition);
        }

        // The cast requires a DragRecyclerAdapter. The list swap comes before notifyItemMoved so
        // that rows rebound by the move read the new order.
        DragRecyclerAdapter myAdapter = (DragRecyclerAdapter)getAdapter();
        Collections.swap(myAdapter.getDataList(), fromPosition, toPosition);
        myAdapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void beginDrag(ArrayList<DzOptionalStockGroup> datas, RecyclerView.ViewHolder holder, int adapterPosition) {
        // A holder without an adapter position has nothing to drag, so no state changes and no
        // drag starts.
        if (adapterPosition == NO_POSITION) {
            return;
        }
        startPosition = adapterPosition;
        endPosition = adapterPosition;
        dataList = datas;
        // On null or empty data the previous startGroup is kept.
        if(dataList != null && !dataList.isEmpty()) {
            startGroup = dataList.get(startPosition);
        }

        itemTouchHelper.startDrag(holder);
    }

    @Override
    public ArrayList<DzOptionalStockGroup> getDataList() {
        return dataList;
    }

    @Override
    public DzOptionalStockGroup getEndGroup() {
        return endGroup;
    }

    @Override
    public int getEndPosition() {
        return endPosition;
    }

    @Override
    public DzOptionalStockGroup getStartGroup() {
        return startGroup;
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


    /**
     * Only a DragRecyclerAdapter gets this view as its drag listener; other adapters are shown
     * without drag reporting.
     */
    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);

        if(adapter instanceof DragRecyclerAdapter) {
            ((DragRecyclerAdapter) adapter).setDragListener(this);
        }
    }
}
