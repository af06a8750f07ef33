/*
 * Operations a chart display offers: pick the period type, bind a stock, reload and clear data.
 */
package com.talladex.quote.kline.view;

import com.talladex.quote.kline.model.TFKlineType;
import com.velrodor.sdk.market.StockQuote;

public interface KLineDisplay {

    void setType(TFKlineType type);

    void reload();

    void clearData();

    void setStock(StockQuote stock);
}
