/*
 * Callback for a tap on a RecyclerView row, giving the list, the row view, the position and the
 * item id.
 */
package com.talladex.quote.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemClickListener {
    void onItemClick(RecyclerView recyclerView, View itemView, int position, long itemId);
}
