/*
 * Lifecycle, refresh, sort and item-click contract that PresenterFactory returns for either quote
 * presenter.
 */
package com.talladex.quote.presenter;

import com.talladex.quote.model.TFMarketDTO;

public interface QuotePresenter {
    void start();

    void onItemClick(TFMarketDTO marketDTO);

    void refresh();

    void onPause();

    void resume();

    void stop();

    void sort(Integer sortType, Integer sortOrder);

}
