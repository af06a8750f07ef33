package com.talladex.quote.activity.stock_detail.fragment;

import com.velrodor.sdk.market.StockQuote;

import java.util.List;

/**
 * 股票基本信息接口
 */
public interface StockQuoteListener {

    /**
     * Called once quotes have loaded; each list element is one StockQuote quote.
     */
    void onStockQuotesLoaded(List<StockQuote> stockQuotes);

    /** Called when the loaded quotes are dropped. */
    void onStockQuotesReset();
}
