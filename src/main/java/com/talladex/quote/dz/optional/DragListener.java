/*
 * Holds the state of one drag for DragItemCallback. beginDrag records the list, the holder and the
 * start position, and onMove gets each step. The getters supply the groups and positions read when
 * the drag ends.
 */
package com.talladex.quote.dz.optional;

import androidx.recyclerview.widget.RecyclerView;

import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStockGroup;

import java.util.ArrayList;

public interface DragListener {
    void onMove(int fromPos, int toPos);
    void beginDrag(ArrayList<DzOptionalStockGroup> dataList, RecyclerView.ViewHolder holder, int dragPosition);
    ArrayList<DzOptionalStockGroup> getDataList();
    DzOptionalStockGroup getStartGroup();
    DzOptionalStockGroup getEndGroup();
    int getStartPosition();
    int getEndPosition();
}
