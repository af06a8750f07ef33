/*
 * Contract for pages whose loading is started, stopped, gated by user visibility and seeded with a
 * StockQuote.
 */
package com.talladex.quote.fragment;

import com.velrodor.sdk.market.StockQuote;

public interface LazyQuoteListener {
    void startLoad();

    void stopLoad();

    void setUserVisible(boolean isLoadData);

    void setQuote(StockQuote quote);
}
