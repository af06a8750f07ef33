/*
 * Callbacks a trading screen implements to receive funds, the lot unit, the price, maximum buy and
 * sell quantities, search results, a loaded quotation with its trade stock and a broker queue, and
 * to report the current order, the stock code, price edits, order modification and whether it is
 * in modify mode.
 */
package com.talladex.trade.activity.view;

import android.app.Activity;

import com.talladex.tfi_export_new_trade.bean.TFNewEntrustOrder;
import com.talladex.tfi_export_new_trade.bean.TFNewTradeStock;

import java.util.List;

import net.valvarex.quote.sdk.entity.BrokerQueue;
import net.valvarex.quote.sdk.entity.Quotation;
import net.valvarex.quote.sdk.entity.SearchInfo;

public interface TradeViewCallback {
    public void showAvailableFunds(String funds);

    public void setTradeUnit(int unit);

    public void setPrice(String text);

    public void showMaxBuyQty(String amount);

    public void showMaxSellQty(String amount);

    public void resetInput();

    public Activity getActivity();

    void hideLoading();

    void onOrderModified();

    TFNewEntrustOrder getEntrustOrder();

    void showSearchResults(List<SearchInfo> list);

    void onQuoteLoaded(Quotation quotation, TFNewTradeStock tradeStock);

    String getStockCode();

    void markPriceEdited();

    boolean isModifyMode();

    void onBrokerQueueLoaded(List<BrokerQueue> brokerQueueList);
}
