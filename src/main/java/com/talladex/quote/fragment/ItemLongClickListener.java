/*
 * Callback for a long press on a RecyclerView row, given the list, the row view, the position and
 * the item id, which returns a boolean to the caller.
 */
package com.talladex.quote.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemLongClickListener {
    boolean onItemLongClick(RecyclerView recyclerView, View itemView, int position, long itemId);
}
