/*
 * ItemTouchHelper callback that lets rows move up and down, offers no swipe directions, and
 * forwards each step to a DzDragController. onMove passes the adapter positions of the dragged row
 * and its target to moveItem. When the drag ends, clearView reads back the start and end positions
 * and stocks the controller recorded, and passes them to the holder's onDragFinished.
 */
package com.talladex.quote.dz.optional.edit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import logging.Logger;

public class DzDragCallback extends ItemTouchHelper.Callback {
    private DzDragController dragController;

    public DzDragCallback(DzDragController dragController) {
        this.dragController = dragController;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Swipe flags are 0, so no row can be swiped away.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        dragController.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move was applied, so tracking continues from
        // the new position.
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // With long press off, a drag starts only through the controller's startDrag call.
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof DzDragItem) {
            ((DzDragItem) viewHolder).onDragFinished(dragController.getStartOptionalStock(), dragController.getEndOptionalStock(), dragController.getDataList() == null ? 0 :
                    dragController.getDataList().size(), dragController.getStartPosition(), dragController.getEndPosition());
            Logger.log("TFDragHelper", "start" + dragController.getStartPosition());
            Logger.log("TFDragHelper", "end" + dragController.getEndPosition());
        }
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        // The holder is told only when it is picked up, not when the selection returns to idle.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof DzDragItem) {
                ((DzDragItem) viewHolder).onItemSelected();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);

    }
}
