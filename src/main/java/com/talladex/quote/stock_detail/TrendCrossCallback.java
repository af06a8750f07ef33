/*
 * Lets a chart renderer hide or refresh the host's cross-hair popup.
 */
package com.talladex.quote.stock_detail;

import java.util.List;

public interface TrendCrossCallback {

    void hideCrossWindow();

    void updateCrossWindow(boolean forceUpdate, int gravity, List<IndicatorChart.ValueLabel> labels);

}
