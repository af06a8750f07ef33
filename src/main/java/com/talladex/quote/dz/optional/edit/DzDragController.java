/*
 * Contract between the drag callback and the view that owns the drag state: beginDrag records the
 * start, moveItem records the end and reorders, and the getters let the finish step read these
 * back.
 */
package com.talladex.quote.dz.optional.edit;

import androidx.recyclerview.widget.RecyclerView;

import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStock;

import java.util.ArrayList;

public interface DzDragController {
    void moveItem(int fromPosition, int toPosition);

    void beginDrag(ArrayList<DzOptionalStock> data, RecyclerView.ViewHolder holder, int position);

    ArrayList<DzOptionalStock> getDataList();

    int getEndPosition();

    int getStartPosition();

    DzOptionalStock getStartOptionalStock();

    DzOptionalStock getEndOptionalStock();
}
