/*
 * RecyclerView with a linear layout that acts as its own DzDragController. The constructor wires
 * an ItemTouchHelper to a DzDragCallback, and setAdapter registers this view as the drag listener
 * of a DzDragAdapter. A row touch calls beginDrag, which records the start position and stock and
 * starts the helper's drag. Each onMove calls moveItem, which swaps two entries and records the
 * end. clearView in the callback then reads these fields.
 */
package com.talladex.quote.dz.optional.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStock;

import java.util.ArrayList;
import java.util.Collections;

public class DzDragRecyclerView extends RecyclerView implements DzDragController {
    private ItemTouchHelper itemTouchHelper;

    private DzDragCallback dragCallback;
    private ArrayList<DzOptionalStock> dataList;
    /**
     * beginDrag sets the start fields once per drag; moveItem updates the end fields on every
     * step.
     */
    private int startPosition = 0;
    private int endPosition = 0;
    private DzOptionalStock startOptionalStock;
    private DzOptionalStock endOptionalStock;

    public DzDragRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        endPosition = toPosition;
        // Read before the swap, so endOptionalStock is the stock being displaced: moving from 2 to
        // 3 records the stock at index 3, which then ends up at index 2.
        if (dataList != null && !dataList.isEmpty()) {
            endOptionalStock = dataList.get(endPosition);
        }
        // Any adapter that is not a DzDragAdapter makes this cast throw.
        DzDragAdapter adapter = (DzDragAdapter) getAdapter();
        // Each call swaps just two entries, so a longer drag is a chain of swaps: 0 to 1, then 1
        // to 2, carries the item from index 0 to index 2.
        Collections.swap(adapter.getItems(), fromPosition, toPosition);
        adapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void beginDrag(ArrayList<DzOptionalStock> dataList, RecyclerView.ViewHolder viewHolder, int position) {
        startPosition = position;
        this.dataList = dataList;
        // On a null or empty list, startOptionalStock keeps its previous value.
        if (dataList != null && !dataList.isEmpty()) {
            startOptionalStock = dataList.get(startPosition);
        }
        // End starts equal to start, so a drag with no moves reports the same start and end.
        endPosition = position;
        endOptionalStock = startOptionalStock;
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public ArrayList<DzOptionalStock> getDataList() {
        return dataList;
    }

    @Override
    public DzOptionalStock getEndOptionalStock() {
        return endOptionalStock;
    }

    @Override
    public int getEndPosition() {
        return endPosition;
    }

    @Override
    public DzOptionalStock getStartOptionalStock() {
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

    public DzDragRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DzDragRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setItemAnimator(new DefaultItemAnimator());
        // The callback receives this view as its controller before the helper is built around it.
        dragCallback = new DzDragCallback(this);
        itemTouchHelper = new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(this);
        // LinearLayoutManager defaults to vertical, which matches the UP and DOWN drag flags.
        setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
        // Other adapters are still set, but their rows have no drag listener.
        if (adapter instanceof DzDragAdapter) {
            ((DzDragAdapter) adapter).setDragListener(this);
        }
    }
}
