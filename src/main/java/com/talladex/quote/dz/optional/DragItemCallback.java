/*
 * Connects ItemTouchHelper to vertical drag-and-drop. Each move step goes to a DragListener, which
 * keeps the start and end groups and positions. When the drag finishes, a holder that is a
 * DragItem gets onDragEnd with those values. Long press does not start a drag here, so each drag
 * must be started explicitly through ItemTouchHelper.
 */
package com.talladex.quote.dz.optional;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import logging.Logger;

public class DragItemCallback extends ItemTouchHelper.Callback {
    private DragListener dragListener;

    public DragItemCallback(DragListener dragListener) {
        super();
        this.dragListener = dragListener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Rows can be dragged up and down only, and the swipe flags of 0 turn swiping off.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the holder is being
        // updated. Returning true tells ItemTouchHelper the move was accepted.
        dragListener.onMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        // Because swiping is off, any non-idle state here is a drag; in the idle state the holder
        // passed in can be null.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof DragItem) {
                ((DragItem) viewHolder).onDragStart();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }


    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof DragItem) {
            // A drop back at its start position sends no onDragEnd, so no reorder follows. A null
            // data list is reported as size 0.
            if(dragListener.getStartPosition() != dragListener.getEndPosition()){
                ((DragItem) viewHolder).onDragEnd(dragListener.getStartGroup(), dragListener.getEndGroup()
                        , dragListener.getDataList() == null ? 0 : dragListener.getDataList().size(),
                        dragListener.getStartPosition(), dragListener.getEndPosition());
                Logger.log("TFDragHelper", "start" + dragListener.getStartPosition());
                Logger.log("TFDragHelper", "end" + dragListener.getEndPosition());
            }
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

}
