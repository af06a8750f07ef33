package com.talladex.quote.activity.optional.adapter;

import com.talladex.common.optional.model.TFOptionalStockGroup;

import java.util.ArrayList;

/**
 * 拖拽状态监听
 */
public interface DragStateListener {

    /**
     * 拖拽开始回调
     */
    void onDragStart();

    /**
     * 拖拽结束回调
     */
    void onDragEnd(TFOptionalStockGroup group, ArrayList<TFOptionalStockGroup> groups, int startPosition, int lastPosition);
}
