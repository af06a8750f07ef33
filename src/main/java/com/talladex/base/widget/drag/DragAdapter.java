/*
 * Base RecyclerView adapter for reorderable TFOptionalStock lists. Subclasses create and bind
 * DragViewHolder rows, and this class attaches a touch listener to each row's rootView that passes
 * the list, holder and position to the registered DragDataSource to start a drag.
 * TFDragRecyclerView registers itself as that source in its setAdapter.
 */
package com.talladex.base.widget.drag;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.data.TFOptionalStock;

import java.util.ArrayList;
import java.util.List;

public abstract class DragAdapter<T> extends RecyclerView.Adapter {
    protected Context context;
    /**
     * The list is kept by reference, so swaps made through getDataList reorder this same list.
     */
    protected ArrayList<TFOptionalStock> dataList;

    protected boolean dragEnabled;

    private DragDataSource dragListener;

    public DragAdapter(Context context, ArrayList<TFOptionalStock> items) {
        this.context = context;
        this.dataList = items;
    }

    public List<TFOptionalStock> getDataList() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList != null ? dataList.size() : 0;
    }

    public void setDragListener(DragDataSource dragListener) {
        this.dragListener = dragListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns holders made by createItemHolder.
        DragViewHolder dragHolder = (DragViewHolder) holder;
        bindItem(dragHolder, position);
        View v = dragHolder.rootView;
        if (v != null) {
            // A new listener is set on every bind. Any touch calls beginDrag, and returning false
            // leaves the event for the view's other handlers.
            v.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (dragListener != null)
                        dragListener.beginDrag(dataList, dragHolder, position);
                    return false;
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public abstract void bindItem(DragViewHolder holder, int position);

    public abstract DragViewHolder createItemHolder(ViewGroup parent, int viewType);

    public abstract void setItems(List<T> items);

    public abstract void moveItem(int fromPosition, int toPosition);
}
