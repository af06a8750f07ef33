package com.talladex.trade.simlua;

import android.app.Activity;

import java.util.List;

/**
 * View side of the trade screen. getActivity supplies the host, and the other methods push market,
 * stock and price data into the view.
 */
public interface TradeViewCallback {

    Activity getActivity();

    void setMarketType(int marketType);
    void showTitle(String title);
    void showStockCode(String stockCode);
    void showNotice(String msg);
    void setPrice(String price);
    void showStockList(List<com.velrodor.sdk.market.StockQuote> stockList);
    void showStockQuote(com.velrodor.sdk.market.StockQuote stock);
    void updateStockQuote(com.velrodor.sdk.market.StockQuote stock);

    void showLoading3();

    void refreshData();
}
