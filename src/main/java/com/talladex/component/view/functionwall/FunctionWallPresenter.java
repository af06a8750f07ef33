/*
 * Drives the function wall grid: it owns the function list, builds the FunctionWallAdapter and a
 * five-column FullyGridLayoutManager on the RecyclerView, and adds long-press drag reordering
 * through an ItemTouchHelper. setRecyclerView must come before init. init must come before any
 * method that touches the adapter or layout manager, since both stay null until then. The adapter
 * reads the same list object the presenter reorders and refills, so changes reach the grid once it
 * is notified. The start and end of each drag are broadcast as edit-mode changes through
 * FunctionWallEvents.
 */
package com.talladex.component.view.functionwall;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.component.model.UnitFunctionWallVo;
import com.talladex.component.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import logging.Logger;

public class FunctionWallPresenter implements FunctionWallContract.Presenter {

     private FunctionWallAdapter adapter;

     /**
      * Replaced in the constructor by the caller's list, which the presenter then changes in
      * place.
      */
     private List<UnitFunctionWallVo> functions = new ArrayList<>();

     public FunctionWallContract.Presenter presenter;

     private FullyGridLayoutManager layoutManager;

     private ItemTouchHelper itemTouchHelper;

     private FunctionWallContract.FunctionWallView view;

     private RecyclerView recyclerView;

     /**
      * Set when onMove swaps items; tells clearView whether the grid needs a full rebind.
      */
     private boolean itemMoved = false;

     /**
      * Registers itself with the view at once, so the view holds the presenter before init runs.
      */
     public FunctionWallPresenter(FunctionWallContract.FunctionWallView view, ArrayList<UnitFunctionWallVo> functions){
          this.view = view;
          view.setPresenter(this);
          this.functions = functions;
     }

     private void setupDragAndDrop(){
          itemTouchHelper = new ItemTouchHelper(
                  new ItemTouchHelper.Callback() {
                       //允许是否拖拽
                       @Override
                       public boolean isLongPressDragEnabled() {
                            return true;
                       }

                       //允许是否滑动
                       @Override
                       public boolean isItemViewSwipeEnabled() {
                            return false;
                       }

                       @Override
                       public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

                            // Only function cells in a grid can be dragged; any other holder gets
                            // no drag or swipe flags.
                            if (recyclerView.getLayoutManager() instanceof GridLayoutManager && viewHolder instanceof FunctionWallAdapter.FunctionViewHolder) {
                                 //上下左右四个方向均可拖拽
                                 int dragFlags = 15;

                                 // 15 is UP, DOWN, LEFT and RIGHT combined; the swipe flags are 0,
                                 // in line with isItemViewSwipeEnabled.
                                 return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, 0);

                            } else {
                                 return ItemTouchHelper.Callback.makeMovementFlags(0, 0);
                            }
                       }

                       @Override
                       public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                            super.clearView(recyclerView, viewHolder);

                            Logger.log("tag","拖拽结束");

                            // After a drag that moved an item, the whole grid is rebound in its
                            // new order.
                            if(itemMoved){
                                 // Clears any animation left on the dragged view before the
                                 // rebind.
                                 viewHolder.itemView.clearAnimation();
                                 adapter.notifyDataSetChanged();
                                 // Reset so that a later drop without a move skips the rebind.
                                 itemMoved = false;
                            }

                            //设置为true
                            FunctionWallEvents.getInstance().notifyEditModeChanged(true);
                       }

                       @Override
                       public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                            //获取拖拽的元素
                            int fromPosition = viewHolder.getLayoutPosition();
                            //目标位置
                            int toPosition = target.getLayoutPosition();
                            //目标是否在列表范围内
                            if(toPosition<functions.size()){
                                 // Moves are applied only when the target index lies inside the
                                 // list; otherwise nothing changes, yet true is still returned.
                                 itemMoved = true;

                                 if(fromPosition < toPosition){
                                      // Adjacent swaps carry the item step by step and keep the
                                      // others in order: moving 1 to 3 swaps (1,2) then (2,3), so
                                      // the items from 2 and 3 shift to 1 and 2.
                                      for(int i = fromPosition;i < toPosition;i++){
                                           Collections.swap(functions,i,i+1);
                                      }
                                 }else{
                                      for(int i = fromPosition;i > toPosition;i--){
                                           Collections.swap(functions,i,i-1);
                                      }
                                 }

                                 //拖拽进行时调用
                                 adapter.notifyItemMoved(fromPosition,toPosition);
                            }

                            return true;
                       }

                       @Override
                       public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

                       }

                       //长按选中Item在可拖拽/滑动的时候回调
                       @Override
                       public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

                            // A non-zero state means a drag has started, since idle is 0; the cell
                            // shakes and listeners get edit mode false, which clearView sets back
                            // to true.
                            if(actionState != 0){
                                 //抖动效果
                                 ViewUtils.shakeView(viewHolder.itemView);
                                 FunctionWallEvents.getInstance().notifyEditModeChanged(false);
                            }

                            super.onSelectedChanged(viewHolder, actionState);
                       }

                  });

          //与RecyclerView搭配起来
          itemTouchHelper.attachToRecyclerView(recyclerView);
     }

     @Override
     public FunctionWallAdapter getAdapter() {
          return adapter;
     }

     @Override
     public void onItemRemoved(int position){
          layoutManager.setAutoMeasureEnabled(false);//可以重新获取到正确的大小
          // The caller must already have removed the item from the list returned by getFunctions.
          adapter.notifyItemRemoved(position);
     }

     @Override
     public void onItemInserted(){
          layoutManager.setAutoMeasureEnabled(false);
          // Announces the last index, so the new item must already be appended: a list grown to 6
          // notifies position 5.
          adapter.notifyItemInserted(functions.size() - 1);
     }

     @Override
     public void setEditable(boolean editable) {
          adapter.setEditable(editable);
     }

     @Override
     public List<UnitFunctionWallVo> getFunctions() {
          return this.functions;
     }

     @Override
     public void init() {
          // The adapter gets the presenter's list itself, which is why drag swaps and refills show
          // up in it.
          adapter = new FunctionWallAdapter(view.getViewContext(), functions);
          recyclerView.setAdapter(adapter);
          layoutManager = new FullyGridLayoutManager(view.getViewContext(), 5);
          recyclerView.setLayoutManager(layoutManager);
          // Needs recyclerView to be set, because the touch helper attaches to it here.
          setupDragAndDrop();
          // Editing is turned off when exactly nine functions are present and on for any other
          // count.
          if(functions.size() == 9){
               adapter.setEditable(false);
          }else{
               adapter.setEditable(true);
          }
     }

     @Override
     public void setFunctions(List<UnitFunctionWallVo> list) {
          // Refilled in place so the adapter, which holds this same list, sees the new items; a
          // null list leaves it empty.
          functions.clear();
          if(list != null){
               functions.addAll(list);
          }
          layoutManager.setAutoMeasureEnabled(false);
          adapter.notifyDataSetChanged();
     }

     @Override
     public void setRecyclerView(RecyclerView recyclerView) {
          this.recyclerView = recyclerView;
     }

}
