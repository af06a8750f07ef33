package com.talladex.quote.activity.stock_detail.fragment;

import com.velrodor.sdk.market.e_2;

import java.util.List;

/**
 * 股票基本信息接口
 */
public interface StockQuoteListener {

    /**
     * Called once quotes have loaded; each list element is one e_2 quote.
     */
    void onStockQuotesLoaded(List<e_2> stockQuotes);
}
