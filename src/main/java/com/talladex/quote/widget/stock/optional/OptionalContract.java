/*
 * Pairs the view and presenter of the optional-stock list screen in a model-view-presenter split.
 * The view renders stocks and sort icons and exposes its list, adapter and context. The presenter
 * handles the stock data, the sorting toggles, quote requests, refreshes and reloads.
 */
package com.talladex.quote.widget.stock.optional;

import android.content.Context;
import android.widget.ListView;

import com.talladex.base.data.TFOptionalStock;
import com.talladex.quote.widget.stock.adapter.OptionalStockAdapter;

import java.util.ArrayList;
import java.util.List;

public interface OptionalContract {
    public interface OptionalView {
        void showStocks(List<TFOptionalStock> stocks);
        void showSortIcons(int priceSortState, int ratioSortState);
        Context getContext();
        ListView getListView();
        OptionalStockAdapter getAdapter();
    }

    public interface OptionalPresenter {
        void setStocks(ArrayList<TFOptionalStock> stocks);
        void cancelRequest();
        void notifyLoginSuccess();
        void toggleRatioSort();
        void togglePriceSort();
        void refresh();
        void requestQuotes(boolean isResumed);
        void reloadStocks();
    }
}
