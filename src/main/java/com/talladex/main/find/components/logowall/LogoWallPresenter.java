/*
 * Runs the editable grid of chosen logos. The constructor loads the saved list and registers with
 * the view. After setRecyclerView, setupViews puts a FunctionLogoAdapter over that same list onto
 * a five-column grid and attaches long-press drag. Dragging reorders the shared list in place. The
 * add, remove and replace methods only notify the adapter, so callers change the list returned by
 * getLogos first. While an item is being dragged, LogoWallNotifier hides the wall controls, and it
 * shows them again when the item is dropped.
 */
package com.talladex.main.find.components.logowall;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.config.helper.ConfigPrefs;
import com.talladex.base.config.model.TFLogoData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import logging.Logger;

public class LogoWallPresenter implements LogoWallContract2.Presenter {

    private RecyclerView recyclerView;
    private LogoWallContract2.View2 view;
    public LogoWallContract2.Presenter callback;
    /**
     * The constructor replaces this initial list. The adapter shares the list object, and setLogos
     * refills it in place so the adapter's reference stays valid.
     */
    private List<TFLogoData> logos = new ArrayList<>();
    private FunctionLogoAdapter adapter;
    private FullyGridLayoutManager layoutManager;
    private ItemTouchHelper touchHelper;
    /**
     * Set by onMove during a drag, then read and reset in clearView.
     */
    private boolean moved = false;

    public LogoWallPresenter(LogoWallContract2.View2 view) {
        this.view = view;
        view.setPresenter(this);
        logos = ConfigPrefs.getSaveLogos();
    }

    private void setupDragAndDrop() {

        touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            //是否可以拖拽
            @Override
            public boolean isLongPressDragEnabled() {
                // Dragging starts on a long press of any item that getMovementFlags allows.
                return true;
            }

            //是否可以侧滑
            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            //只有网格布局中的功能项可以拖动
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager
                        && viewHolder instanceof FunctionLogoAdapter.FunctionViewHolder) {
                    //表示可以上下左右拖动
                    final int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
                    final int swipeFlags = 0;
                    return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
                } else {
                    return ItemTouchHelper.Callback.makeMovementFlags(0, 0);
                }
            }

            //移动的方法，位置交换
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
                                  RecyclerView.ViewHolder target) {

                final int fromPosition = source.getLayoutPosition();
                final int toPosition = target.getLayoutPosition();

                // A target past the end of the list is ignored.
                if (toPosition < logos.size()) {
                    moved = true;
                    //交换资源
                    if (fromPosition < toPosition) {
                        for (int i = fromPosition; i < toPosition; i++) {
                            Collections.swap(logos, i, i + 1);
                        }
                    } else {
                        for (int i = fromPosition; i > toPosition; i--) {
                            Collections.swap(logos, i, i - 1);
                        }
                    }
                    //对调位置
                    adapter.notifyItemMoved(fromPosition, toPosition);
                }
                return true;

            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

                super.clearView(recyclerView, viewHolder);
                Logger.log("tag", "拖拽结束");
                // On drop the grid is rebound fully only if the drag moved something. The
                // notifier shows the wall controls again either way.
                if (moved) viewHolder.itemView.clearAnimation();
                if (moved) adapter.notifyDataSetChanged();
                moved = false;
                LogoWallNotifier.getInstance().notifyVisibility(true);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Runs when an item is picked up. The drop is handled in clearView.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    LogoWallHelper.shake(viewHolder.itemView);
                    LogoWallNotifier.getInstance().notifyVisibility(false);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

        });
        // Needs recyclerView, so setRecyclerView must come before setupViews.
        touchHelper.attachToRecyclerView(recyclerView);

    }

    @Override
    public FunctionLogoAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onItemRemoved(int removePosition) {
        // Auto-measure on the grid manager is turned off here; its own onMeasure turns it back on
        // after measuring.
        layoutManager.setAutoMeasureEnabled(false);
        // The removed logo must already be gone from the shared list when this is called.
        adapter.notifyItemRemoved(removePosition);
    }

    @Override
    public void onItemAdded() {
        layoutManager.setAutoMeasureEnabled(false);
        // Expects the new logo already appended, so the last index is the insert point; a list of
        // size 6 reports an insert at 5.
        adapter.notifyItemInserted(logos.size() - 1);
    }

    @Override
    public void setEditable(boolean edit) {
        adapter.setEditable(edit);
    }

    @Override
    public List<TFLogoData> getLogos() {
        return logos;
    }

    @Override
    public void setupViews() {
        adapter = new FunctionLogoAdapter(view.getViewContext(), logos);
        recyclerView.setAdapter(adapter);
        // Five columns per row.
        layoutManager = new FullyGridLayoutManager(view.getViewContext(), 5);
        recyclerView.setLayoutManager(layoutManager);
        setupDragAndDrop();

        // Exactly nine logos turn editing off; any other count turns it on.
        if (logos.size() == 9) {
            adapter.setEditable(false);
        } else {
            adapter.setEditable(true);
        }
    }

    @Override
    public void setLogos(List<TFLogoData> tfLogoDatas) {
        // Clears and refills the list the adapter already holds instead of replacing it.
        logos.clear();
        if (tfLogoDatas != null) {
            logos.addAll(tfLogoDatas);
        }
        layoutManager.setAutoMeasureEnabled(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

}
