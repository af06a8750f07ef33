/*
 * Gives each row of the draggable group list a drag handle, editButton, and callbacks for drag
 * start and drag end.
 */
package com.talladex.quote.activity.optional.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseGroupViewHolder extends RecyclerView.ViewHolder implements DragStateListener {

    public View editButton;

    public BaseGroupViewHolder(@NonNull View view) {
        super(view);
    }

}
