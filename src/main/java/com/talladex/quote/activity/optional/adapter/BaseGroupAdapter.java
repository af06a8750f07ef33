package com.talladex.quote.activity.optional.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.common.optional.model.TFOptionalStockGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础可拖动{@link androidx.recyclerview.widget.RecyclerView}
 * adapter基类
 */
public abstract class BaseGroupAdapter<T> extends RecyclerView.Adapter {
    /**
     * The list instance is supplied by the caller and shared, not copied. Subclasses and the drag
     * host mutate it in place.
     */
    protected ArrayList<TFOptionalStockGroup> groups;

    /**
     * 拖拽状态
     */
    protected boolean dragEnabled;

    protected Context context;
    /**
     * 交互桥梁
     */
    private DragHost dragHost;

    public BaseGroupAdapter(Context context, ArrayList<TFOptionalStockGroup> groups) {
        this.context = context;
        this.groups = groups;
    }

    public abstract void setItems(List<T> list);

    /**
     * Returns the live list itself; TFGroupDragRecyclerView swaps entries in it during a drag.
     */
    public List<TFOptionalStockGroup> getGroups() {
        return groups;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return groups != null ? groups.size() : 0;
    }

    public void setDragHost(DragHost dragHost) {
        this.dragHost = dragHost;
    }

    /**
     * 交换数据的位置
     *
     * @param fromPosition 拖拽的位置
     * @param toPosition   释放的位置
     */
    public abstract void onItemMoved(int fromPosition, int toPosition);

    /**
     * 设置数据
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Subclass binding runs first, so editButton is already set before the check below.
        BaseGroupViewHolder viewHolder = (BaseGroupViewHolder) holder;
        bindItem(viewHolder, position);

        // 拖动按钮的触摸回调
        if (null != viewHolder.editButton) {
            // Every touch event on the handle calls startDrag, not just the first. Returning false
            // lets the handle keep handling the event.
            viewHolder.editButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (null != dragHost) {
                        // position is the index at bind time. notifyItemMoved does not rebind, so
                        // it stays accurate only until the next rebind.
                        dragHost.startDrag(groups, viewHolder, position);
                    }
                    return false;
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItem(parent, viewType);
    }

    public abstract BaseGroupViewHolder createItem(ViewGroup parent, int viewType);

    /**
     * 子类绑定数据
     *
     * @param holder   holder
     * @param position position
     */
    public abstract void bindItem(BaseGroupViewHolder holder, int position);
}
