/*
 * Holds an empty StockQuote array and a fixed log tag.
 */
package com.talladex.quote.model;

import com.velrodor.sdk.market.StockQuote;

public class TFMarketProxy {
    private StockQuote[] registerStock = new StockQuote[0];
    private static final String TAG = "TFMarketProxy";

}
