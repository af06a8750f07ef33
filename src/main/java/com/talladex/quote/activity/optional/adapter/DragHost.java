/*
 * Links the adapter, the drag callback and the list view: the adapter starts drags, the callback
 * reports each move, and it reads the start group, list and positions back on release.
 */
package com.talladex.quote.activity.optional.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.talladex.common.optional.model.TFOptionalStockGroup;

import java.util.ArrayList;

public interface DragHost {

    /**
     * 交换位置
     *
     * @param from 原来的位置
     * @param to   目标位置
     */
    public abstract void onItemMove(int from, int to);

    void startDrag(ArrayList<TFOptionalStockGroup> groups, RecyclerView.ViewHolder viewHolder, int start);

    ArrayList<TFOptionalStockGroup> getDataList();

    int getEndPosition();

    TFOptionalStockGroup getStartGroup();

    int getStartPosition();
}
