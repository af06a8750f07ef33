/*
 * ItemTouchHelper callback that allows vertical drags only and forwards each move to the
 * DragDataSource. Holders implementing DragItemListener are told when a drag starts and, in
 * clearView, when it ends, along with the start item, list and start and end positions the source
 * recorded.
 */
package com.talladex.base.widget.drag;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import logging.Logger;

public class DragItemCallback extends ItemTouchHelper.Callback {

    private DragDataSource dataSource;

    public DragItemCallback(DragDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // clearView runs once the interaction ends, so the source's positions by then cover the
        // whole drag.
        if (viewHolder instanceof DragItemListener) {
            ((DragItemListener) viewHolder).onDragFinished(dataSource.getStartOptionalStock(), dataSource.getDataList(), dataSource.getStartPosition(), dataSource.getEndPosition());
            Logger.log("TFDragHelper", "start" + dataSource.getStartPosition());
            Logger.log("TFDragHelper", "end" + dataSource.getEndPosition());
        }
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Up and down only; swipe flags of 0 disable swiping, which leaves onSwiped with nothing
        // to do.
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        final int swipeFlags = 0;
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // The source has already swapped the data and notified the adapter, so returning true
        // confirms the move to ItemTouchHelper.
        dataSource.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state counts; with swiping disabled that is a drag.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof DragItemListener) {
            ((DragItemListener) viewHolder).onDragStarted();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }
}
