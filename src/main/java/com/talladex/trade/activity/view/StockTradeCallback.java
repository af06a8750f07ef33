/*
 * Callbacks a stock-trading screen implements to receive stock selection and change events, search
 * results, available funds, the lot unit, the price and the maximum buy and sell quantities, and
 * to expose its Activity, the order being edited, the stock code and whether it is in modify mode.
 */
package com.talladex.trade.activity.view;

import android.app.Activity;

import com.talladex.trade.api.model.TFEntrustOrder;
import com.talladex.trade.api.model.TFTradeStock;

import java.util.List;

import com.velrodor.sdk.market.StockQuote;

public interface StockTradeCallback {
    void onStockSelected(StockQuote quote, TFTradeStock item);

    void onStockChanged(StockQuote quote, TFTradeStock item);

    void showSearchResults(List<StockQuote> list);

    void showAvailableFunds(String funds);

    void setTradeUnit(int unit);

    void setPrice(String text);

    void showMaxBuyQty(String amount);

    void showMaxSellQty(String amount);

    void resetInput();

    Activity getActivity();

    void hideLoading();

    void onOrderModified();

    TFEntrustOrder getEntrustOrder();

    String getStockCode();

    void markPriceEdited();

    boolean isModifyMode();
}
