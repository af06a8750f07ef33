/*
 * Base RecyclerView adapter for a draggable list of DzOptionalStockGroup rows, where subclasses
 * create and bind DragViewHolders. Binding also attaches a touch listener to each holder's
 * contentView. That listener passes the list, the holder and its current position to the
 * DragListener's beginDrag.
 */
package com.talladex.quote.dz.optional;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStockGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class DragRecyclerAdapter<T> extends RecyclerView.Adapter {

    protected Context context;
    protected ArrayList<DzOptionalStockGroup> dataList;
    protected boolean isDragEnabled;
    private DragListener dragListener;


    /**
     * Keeps the caller's list object itself, so changes made through dataList, such as in a
     * subclass's setData, also change the caller's list.
     */
    public DragRecyclerAdapter(Context context, ArrayList<DzOptionalStockGroup> data) {
        this.context = context;
        this.dataList = data;
    }

    public List<DzOptionalStockGroup> getDataList() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows.
        return dataList != null ? dataList.size() : 0;
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public abstract void bindItem(DragViewHolder holder, int position);

    public abstract DragViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    public abstract void setData(List<T> data);

    public abstract void onItemMoved(int fromPosition, int toPosition);

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DragViewHolder dragViewHolder = (DragViewHolder) holder;
        bindItem(dragViewHolder, position);
        // A holder without a contentView gets no touch listener and cannot start a drag by touch.
        if (dragViewHolder.contentView != null) {
            dragViewHolder.contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (dragListener != null) {
                        // Runs on every touch event on the handle, not just the first. It reads
                        // getAdapterPosition when the touch happens, rather than the bound
                        // position, which can be stale after moves.
                        dragListener.beginDrag(dataList, holder, holder.getAdapterPosition());
                    }
                    // Returning false leaves the touch unconsumed, so the view's own handling
                    // still runs.
                    return false;
                }
            });
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }


}
