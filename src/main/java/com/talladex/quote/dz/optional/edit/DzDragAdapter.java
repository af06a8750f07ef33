/*
 * Base RecyclerView adapter over a list of DzOptionalStock whose rows start a drag when touched.
 * Subclasses build and bind rows through createItemView and bindItemView. onBindViewHolder then
 * puts a touch listener on the holder's rootView. That listener hands the list, holder and bound
 * position to the DzDragController set through setDragListener. getItems returns this same list,
 * which the controller swaps during each move, so adapter and controller share one list.
 */
package com.talladex.quote.dz.optional.edit;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStock;

import java.util.ArrayList;
import java.util.List;

/**
 * T is used only by setItems; the stored list is always DzOptionalStock.
 */
public abstract class DzDragAdapter<T> extends RecyclerView.Adapter {

    protected Context context;
    protected ArrayList<DzOptionalStock> items;
    protected boolean dragging;
    private DzDragController dragListener;

    public DzDragAdapter(Context context, ArrayList<DzOptionalStock> items) {
        this.context = context;
        this.items = items;
    }

    public abstract void onItemMoved(int fromPosition, int toPosition);

    public abstract void setItems(List<T> items);

    public abstract DzDragViewHolder createItemView(ViewGroup viewGroup, int viewType);

    public abstract void bindItemView(DzDragViewHolder holder, int position);

    public List<DzOptionalStock> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items != null ? items.size() : 0;
    }

    public void setDragListener(DzDragController dragListener) {
        this.dragListener = dragListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // createItemView returns DzDragViewHolder, so this cast holds for every holder this
        // adapter creates.
        final DzDragViewHolder dragHolder = (DzDragViewHolder) holder;
        bindItemView(dragHolder, position);
        // A holder whose rootView is null gets no listener and cannot start a drag this way.
        if (dragHolder.rootView != null) {
            dragHolder.rootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Any touch on the root view starts a drag; the event is not consumed
                    if (dragListener != null) {
                        // position is the value captured when this row was last bound.
                        dragListener.beginDrag(items, dragHolder, position);
                    }
                    return false;
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createItemView(viewGroup, i);
    }
}
