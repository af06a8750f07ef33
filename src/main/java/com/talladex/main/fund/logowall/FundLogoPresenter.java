/*
 * Drives an editable logo wall that shows the shared logo list in a five-column grid and lets the
 * user reorder tiles by long-press drag. The view constructs the presenter, calls setRecyclerView
 * and then start. start creates the adapter and layout manager and attaches an ItemTouchHelper,
 * and the other methods depend on those objects. During a drag the list is reordered in place and
 * the moves are animated. When the drag ends, a full rebind follows if the order changed, and
 * LogoWallNotifier gets notifyVisibility(false) at the start of the drag and
 * notifyVisibility(true) at the end. The caller applies removals and insertions to the list; this
 * presenter only announces them.
 */
package com.talladex.main.fund.logowall;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.main.find.components.logowall.FullyGridLayoutManager;
import com.talladex.main.find.components.logowall.LogoWallHelper;
import com.talladex.main.find.components.logowall.LogoWallNotifier;
import com.talladex.main.fund.model.TFFundLogo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import logging.Logger;

public class FundLogoPresenter implements FundLogoContract.Presenter {
    /**
     * Replaced by the constructor argument, so the presenter and adapter work on the caller's list
     * instance. setLogos refills it in place rather than swapping it, which keeps that sharing.
     */
    private List<TFFundLogo> logos = new ArrayList<>();
    private RecyclerView recyclerView;
    private LogoWallAdapter adapter;
    public FundLogoContract.Presenter presenterRef;
    private FullyGridLayoutManager layoutManager;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Set by onMove when a move is applied, and reset in clearView after the final rebind.
     */
    private boolean orderChanged = false;
    private FundLogoContract.View2 view;

    public FundLogoPresenter(FundLogoContract.View2 view, ArrayList<TFFundLogo> mLogos) {
        this.view = view;
        this.view.setPresenter(this);

        // 初始化logo列表
        logos = mLogos;
    }

    private void setupItemTouchHelper() {
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Only EditableViewHolder rows in a GridLayoutManager can be dragged, in all four
                // directions. Any other case returns zero flags, which turns off both drag and
                // swipe.
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager && viewHolder instanceof LogoWallAdapter.EditableViewHolder) {
                    int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    int swipeFlags = 0;// 不需要滑动
                    return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
                }
                return ItemTouchHelper.Callback.makeMovementFlags(0, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {
                // Layout positions match the order the user currently sees. A target at or past
                // the end of the list is ignored, yet true is still returned.
                int fromPosition = viewHolder.getLayoutPosition();
                int toPosition = target.getLayoutPosition();

                //并不是所有布局都可以拖拽
                if (toPosition < logos.size()) {
                    orderChanged = true;
                    // Adjacent swaps move one item and shift the others: dragging from 1 to 4
                    // swaps (1,2), (2,3) and (3,4), so the item lands at 4 and the items that were
                    // at 2, 3 and 4 each move back by one.
                    if (fromPosition < toPosition) {
                        for (int i = fromPosition; i < toPosition; i++) {
                            Collections.swap(logos, i, i + 1);
                        }
                    } else {
                        for (int i = fromPosition; i > toPosition; i--) {
                            Collections.swap(logos, i, i - 1);
                        }
                    }
                    // Only a move is announced here; row contents are rebound once in clearView.
                    adapter.notifyItemMoved(fromPosition, toPosition);
                }
                return true;
            }

            /**
             * 当Item被滑动删除时回调
             *
             * @param viewHolder 被删除的ViewHolder
             * @param direction  滑动方向
             */
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            /**
             * 选中Item时回调
             * 我们可以在这里更改选中条目的背景等
             *
             * @param viewHolder 选中的ViewHolder
             * @param actionState 当前action
             */
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Swipe is disabled, so any non-idle state here is a drag, and the picked tile is
                // shaken.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    //拖动
                    LogoWallHelper.shake(viewHolder.itemView) ;
                    LogoWallNotifier.getInstance().notifyVisibility(false) ;
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            /**
             * 当拖拽交换位置完成时回调
             * 我们可以在这里更新数据并更新条目
             *
             * @param recyclerView
             * @param viewHolder
             */
            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                Logger.log("tag", "拖拽结束");
                // The full rebind refreshes every row after the swaps; the shake animation is
                // cleared first.
                if (orderChanged) {
                    viewHolder.itemView.clearAnimation();
                    adapter.notifyDataSetChanged();
                    orderChanged = false;
                }
                LogoWallNotifier.getInstance().notifyVisibility(true) ;

            }
        });
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public LogoWallAdapter getAdapter() {
        return adapter;
    }

    /**
     * 删除一项
     */
    @Override
    public void onItemRemoved(int position) {
        // The caller must already have removed the item from the shared list. Auto-measure is
        // turned off before the removal is announced.
        layoutManager.setAutoMeasureEnabled(false);
        adapter.notifyItemRemoved(position);
    }

    /**
     * 添加一项
     */
    @Override
    public void onItemAdded() {
        layoutManager.setAutoMeasureEnabled(false);
        // Assumes the new item was appended, so its index is the list size minus one.
        adapter.notifyItemInserted(logos.size() - 1);

    }

    @Override
    public void setEditable(boolean editMode) {
        adapter.setEditable(editMode);
    }

    @Override
    public List<TFFundLogo> getLogos() {
        return logos;
    }

    @Override
    public void start() {
        // 初始化适配器
        adapter = new LogoWallAdapter(view.getViewContext(), logos);
        recyclerView.setAdapter(adapter);
        layoutManager = new FullyGridLayoutManager(view.getViewContext(), 5);
        recyclerView.setLayoutManager(layoutManager);
        setupItemTouchHelper();

        // Exactly nine logos turns editing off; any other count, including more than nine, turns
        // it on.
        if (logos.size() == 9) {
            adapter.setEditable(false);
        } else {
            adapter.setEditable(true);
        }



    }

    /**
     * 设置最新数据
     */
    @Override
    public void setLogos(List<TFFundLogo> mLogos) {
        // Clearing the list and refilling it in place keeps the adapter's reference valid. A null
        // argument leaves the list empty. start must already have run, because layoutManager and
        // adapter are created there.
        logos.clear();
        if (mLogos != null) {
            logos.addAll(mLogos);
        }
        layoutManager.setAutoMeasureEnabled(false);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
