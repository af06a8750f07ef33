/*
 * Bridges ItemTouchHelper gestures to an ItemTouchAdapter. Vertical drags are reported as position
 * moves and checked against the adapter's drop rule, while selection and release notify holders
 * that implement DragViewHolder. Long-press dragging is off, so a drag must be started elsewhere
 * through the helper. Swipe drawing fades the row by distance, and clearView restores full
 * opacity.
 */
package app.drag;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 拖拽回调
 */
public class DragCallback extends ItemTouchHelper.Callback {

    /** 完全不透明 */
    public static final float FULL_ALPHA = 1.0f;

    /** 适配器 */
    private final ItemTouchAdapter adapter;

    public DragCallback(ItemTouchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder src, RecyclerView.ViewHolder dest) {
        // You can't drag item to another type
        if (src.getItemViewType() != dest.getItemViewType()) {
            // Returning false means the adapter is not told about the move and both rows stay
            // where they are.
            return false;
        }

        // Notify the adapter of the move
        adapter.onItemMove(src.getAdapterPosition(), dest.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Only UP and DOWN are drag directions, and the swipe argument is zero.
        return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        return this.adapter.isDropAllowed(current, target);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // IDLE is skipped so that onItemSelected fires only when a drag or swipe begins, not when
        // it ends; clearView handles the end.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof DragViewHolder) {
                DragViewHolder holder = (DragViewHolder) viewHolder;
                holder.onItemSelected();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Undoes the fade set in onChildDraw, so a recycled view does not reappear partly
        // transparent.
        viewHolder.itemView.setAlpha(FULL_ALPHA);
        if (viewHolder instanceof DragViewHolder) {
            DragViewHolder holder = (DragViewHolder) viewHolder;
            holder.onItemClear();
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Swiping an item
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fade out the view as it is swiped out of the parent's bounds
            float alpha = FULL_ALPHA - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            // Alpha falls linearly with distance: a dX of 150 on a 600-pixel-wide row gives 1 -
            // 0.25 = 0.75, reaching 0 at a full width.
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            // Drag & drop
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }
}
