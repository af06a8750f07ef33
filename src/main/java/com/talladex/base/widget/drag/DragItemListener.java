/*
 * Callbacks a draggable holder gets from DragItemCallback when a drag starts and ends.
 */
package com.talladex.base.widget.drag;

import com.talladex.base.data.TFOptionalStock;

import java.util.ArrayList;

public interface DragItemListener {
    void onDragStarted();//开始拖动
    void onDragFinished(TFOptionalStock startOptionalStock, ArrayList<TFOptionalStock> dataList, int startIndex, int endIndex);//拖动结束
}
