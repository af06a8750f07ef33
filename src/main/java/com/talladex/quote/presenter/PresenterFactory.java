/*
 * Chooses a presenter by market type. Type 2 gets AhQuotePresenterImpl with a TFHKAhMarketService,
 * and every other type gets HkQuotePresenterImpl with a TFHKMarketService. Both services are built
 * for the same market that the presenter receives.
 */
package com.talladex.quote.presenter;

import com.talladex.quote.model.TFHKAhMarketService;
import com.talladex.quote.model.TFHKMarketService;
import com.talladex.quote.model.TFMarket;
import com.talladex.quote.views.MarketListView;

public class PresenterFactory {
    /**
     * 构建presenter实例，根据不同的市场，构建不同的presenter
     * @param view  MVP模式中的view实例
     * @param market    市场
     * @return  构建好的presenter实例对象
     */
    public static QuotePresenter create(MarketListView view, TFMarket market) {
        QuotePresenter presenter = null;
        if (market.getType() != 2) {
            presenter = new HkQuotePresenterImpl(view, new TFHKMarketService(market), market);
        } else {
            presenter = new AhQuotePresenterImpl(view, new TFHKAhMarketService(market), market);
        }
        return presenter;
    }
}
