/*
 * Callbacks a row holder receives when it is picked up and when its drag ends.
 */
package com.talladex.quote.dz.optional.edit;

import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStock;

public interface DzDragItem {
    void onItemSelected();

    void onDragFinished(DzOptionalStock startOS, DzOptionalStock endOs, int listSize, int startPosition, int endPosition);
}
