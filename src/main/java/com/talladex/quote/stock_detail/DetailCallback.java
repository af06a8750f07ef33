/*
 * Receives the four indicator texts, no-data and reset events, and lists of marker labels for the
 * stock detail view.
 */
package com.talladex.quote.stock_detail;

import java.util.List;

public interface DetailCallback {

    public void onInfoUpdated(String macd, String kdj, String rsi, String boll);

    public void onNoData();

    public void onReset();

    public void onMarkersUpdated(boolean forceUpdate, int gravity, List<IndicatorChart.ValueLabel> labels);
}
