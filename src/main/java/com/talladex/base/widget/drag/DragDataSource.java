/*
 * Contract between DragAdapter and the drag host: beginDrag starts a drag, moveItem reorders, and
 * the getters report the drag's start item, list and positions.
 */
package com.talladex.base.widget.drag;

import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.data.TFOptionalStock;

import java.util.ArrayList;

public interface DragDataSource {
    void beginDrag(ArrayList<TFOptionalStock> dataList, RecyclerView.ViewHolder viewHolder, int position);

    void moveItem(int fromPosition, int toPosition);

    ArrayList<TFOptionalStock> getDataList();

    int getStartPosition();

    int getEndPosition();

    TFOptionalStock getStartOptionalStock();
}
