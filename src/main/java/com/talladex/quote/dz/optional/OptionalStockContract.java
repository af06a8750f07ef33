package com.talladex.quote.dz.optional;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStock;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits the optional-stock list into a view side and a presenter side. The view owns the
 * RecyclerView and shows stock lists, and the presenter handles refresh, reload and the price and
 * change sort toggles.
 */
public interface OptionalStockContract {

    interface Presenter {
        void onStart();

        void onStop();

        void onRefresh();

        void reloadStocks();

        void togglePriceSort();

        void setStocks(ArrayList<DzOptionalStock> stocks);

        void toggleChangeSort();

        void updateQuotes(boolean requestQuotes);

    }


    interface StockView {
        Context getContext();

        RecyclerView getRecyclerView();

        OptionalStockPresenter getPresenter();

        void showStocks(List<DzOptionalStock> data);

        void showSortIcons(int priceSortMode, int changeSortMode);
    }

}
