/*
 * Contract for a market list presenter: lifecycle calls, refresh, sorting, sort change
 * notification, stock selection with its list position, and a market code getter.
 */
package com.talladex.quote.presenter;

import com.talladex.quote.model.TFMarketDTO;

public interface MarketListPresenter {
    void start();

    void onStockSelected(TFMarketDTO stock, int position, TFMarketDTO[] stocks, String marketCode);

    void refresh();

    void onPause();

    void resume();

    void stop();

    void sort(Integer sortType, Integer sortOrder);

    String getMarketCode();

    /**
     * 排序改变时调用
     */
    void onSortChanged(int sortType, int sortOrder);
}
