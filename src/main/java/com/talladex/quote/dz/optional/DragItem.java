/*
 * Callbacks a row's view holder gets when a drag of it starts and when it ends in a new place.
 */
package com.talladex.quote.dz.optional;

import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStockGroup;

public interface DragItem {
    void onDragStart();

    void onDragEnd(DzOptionalStockGroup startGroup, DzOptionalStockGroup endGroup, int dataSize, int startPosition, int endPosition);
}
