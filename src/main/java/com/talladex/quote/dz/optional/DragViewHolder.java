/*
 * Row holder for DragRecyclerAdapter. Subclasses set contentView to the view whose touches begin a
 * drag, and they implement DragItem.
 */
package com.talladex.quote.dz.optional;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class DragViewHolder extends RecyclerView.ViewHolder implements DragItem {

    public View contentView;

    public DragViewHolder(@NonNull View itemView) {
        super(itemView);
    }


}
