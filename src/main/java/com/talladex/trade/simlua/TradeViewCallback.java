/*
 * Contract a trade screen implements so other code can push quotes, stock lists, fund and quantity
 * limits, price and trade unit into it, and ask it to hide loading or reload.
 */
package com.talladex.trade.simlua;

import android.app.Activity;

import java.util.List;

public interface TradeViewCallback {

    Activity getActivity();

    void setTradeUnit(int unit);
    void showMaxBuyQty(String qty);
    void showAvailableFunds(String funds);
    void showMaxSellQty(String qty);
    void setPrice(String price);
    void showStockList(List<com.velrodor.sdk.market.StockQuote> stockList);
    void showStockQuote(com.velrodor.sdk.market.StockQuote stock);
    void updateStockQuote(com.velrodor.sdk.market.StockQuote stock);

    void hideLoading();

    void refreshData();
}
