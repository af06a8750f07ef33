/*
 * Declares the callbacks a market list screen offers: showing or updating market rows from a start
 * index within a total, reporting how a refresh ended, and exposing its context, click listener
 * and market.
 */
package com.talladex.quote.views;

import android.content.Context;
import android.view.View;

import com.talladex.quote.model.TFMarket;
import com.talladex.quote.model.TFMarketDTO;

import java.util.List;

public interface MarketListView {
    void showItems(List<TFMarketDTO> marketList, int startIndex, int total, Boolean isRealTime);

    void updateItems(List<TFMarketDTO> marketList, int startIndex, int total);

    void refreshCancel();

    void refreshComplete();

    void refreshFailed();

    Context getContext();

    View.OnClickListener getOnClickedListener();

    TFMarket getMarket();
}
