package com.talladex.quote.activity.stock_detail.view;

import com.talladex.quote.usstockinfo.model.TFUsFlow;

public interface UsFlowListener {

	void onCrossHidden();

	/**
	 * Called as the cross moves: whether the popup side changed, the side (3 or 5) and the flow
	 * under the cross.
	 */
	void onCrossMoved(boolean sideChanged, int popupSide, TFUsFlow flow);
}
