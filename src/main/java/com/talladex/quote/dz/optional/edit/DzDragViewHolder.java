/*
 * Base holder for draggable rows; subclasses implement the DzDragItem callbacks and set rootView
 * to the view whose touch starts a drag.
 */
package com.talladex.quote.dz.optional.edit;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class DzDragViewHolder extends RecyclerView.ViewHolder implements DzDragItem {
    public DzDragViewHolder(@NonNull View view) {
        super(view);
    }

    public View rootView;
}
