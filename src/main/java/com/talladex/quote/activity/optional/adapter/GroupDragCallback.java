/*
 * Adapts ItemTouchHelper to the group list: it allows only vertical drags started by code,
 * forwards each step to the DragHost, and at the end passes the host's recorded start group, list
 * and positions to the holder's onDragEnd.
 */
package com.talladex.quote.activity.optional.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import logging.Logger;

/**
 * 自定义拖动实现
 * <p>
 * 对{@link ItemTouchHelper.Callback} 封装，监听bind和release事件
 *
 */
public class GroupDragCallback extends ItemTouchHelper.Callback {

    private DragHost dragHost;

    public GroupDragCallback(DragHost dragHost) {
        super();
        this.dragHost = dragHost;
    }

    /**
     * 选中viewHolder以后，是否支持长按拖拽，默认为true
     */
    @Override
    public boolean isLongPressDragEnabled() {
        // Long press is off, so a drag begins only when TFGroupDragRecyclerView.startDrag is
        // called from a touch on a row's handle.
        return false;
    }

    /**
     * 返回该ViewHolder所能执行的拖动状态，以及当它被“甩”到空闲状态的动画状态 改方法必须强制重写
     */
    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // 只允许上下拖动
        final int dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // Swipe flags are zero, so rows cannot be swiped and onSwiped has no work.
        final int swipeFlag = 0;
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlag, swipeFlag);
    }

    /**
     * 当ViewHolder从A位置被move到B位置的时候，是否需要相互调换数据。true表示交换数据，false表示划过去
     */
    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // 更新交互拖拽状态
        dragHost.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move was applied; the host has already swapped
        // the data and recorded the target as the end position.
        return true;
    }

    /**
     * 此方法监听滑动事件并实现自己想要的相关逻辑功能
     */
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int swipDir) {

    }

    /**
     * 当选中Item的时候（拖拽开始的时候）调用 可在此监听拖动开始事件
     */
    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only a non-idle state counts as a drag start; the end of a drag is reported from
        // clearView instead.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof DragStateListener) {
                ((DragStateListener) viewHolder).onDragStart();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * 用户操作完毕手指松开的时候调用 可在此监听拖动结束事件
     */
    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // clearView runs after release, once the row has been reset, so reading the host here
        // gives the end position left by the last move.
        if (viewHolder instanceof DragStateListener) {
            ((DragStateListener) viewHolder).onDragEnd(dragHost.getStartGroup(), dragHost.getDataList(), dragHost.getStartPosition(), dragHost.getEndPosition());
            Logger.log("TFDragHelper", "start" + dragHost.getStartPosition());
            Logger.log("TFDragHelper", "end" + dragHost.getEndPosition());
        }
    }
}
