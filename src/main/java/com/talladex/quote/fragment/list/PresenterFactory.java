/*
 * Picks the presenter and data source pair for a market tab from config.type: Market, Constituent
 * and Block use QuotePresenter with different sources, AH uses QuotePollingPresenter. Matching is
 * case-sensitive, any other value returns null so callers must check, and a null type makes the
 * string switch throw.
 */
package com.talladex.quote.fragment.list;

public class PresenterFactory {
    public static MarketListPresenter createPresenter(MarketListView view, MarketConfig config) {
        switch (config.type) {
            case "Market": {
                return new QuotePresenter(view, new QuoteDataSource(config), config);
            }
            case "Constituent": {
                return new QuotePresenter(view, new UsSp500QuoteSource(config), config);
            }
            case "AH": {
                return new QuotePollingPresenter(view, new AhRepository(config), config);
            }
            case "Block": {
                return new QuotePresenter(view, new DzQuoteSource(config), config);
            }
        }
        return null;
    }
}
