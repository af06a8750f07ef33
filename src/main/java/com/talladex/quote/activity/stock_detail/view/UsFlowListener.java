package com.talladex.quote.activity.stock_detail.view;

import com.talladex.quote.usstockinfo.model.TFUsFlow;

public interface UsFlowListener {

	void onFlowRequested();

	/**
	 * Delivers the outcome of a flow load, with its success flag and request count.
	 */
	void onFlowLoaded(boolean success, int reqTimes, TFUsFlow response);
}
