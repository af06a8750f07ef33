/*
 * Base holder for DragAdapter rows; rootView, when set by a subclass, is the view whose touches
 * start a drag.
 */
package com.talladex.base.widget.drag;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class DragViewHolder extends RecyclerView.ViewHolder implements DragItemListener {
    public View rootView;

    public DragViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
