/*
 * Keeps the stock list of one watchlist group, fetches quotations for it, attaches each quotation
 * to its stock, then sorts the list and hands it to the view. Stocks enter through setStocks, or
 * through reloadStocks, which reads the group from OptionalStockManager, and both end in
 * updateQuotes. The two sort toggles advance their mode, update the sort icons and post a
 * DragState with false. They then request quotes again so the list is resorted. The quote callback
 * writes quotations into the shared stocks list and sorts it in place, and StockOrderComparator
 * reads both sort mode fields.
 */
package com.talladex.quote.dz.optional;

import android.content.Context;
import android.os.Handler;

import com.talladex.tfi_export_new_quote.MarketTypes;
import com.talladex.tfi_export_new_quote.QuoteFields;
import com.talladex.tfi_export_new_quote.QuoteRequests;
import com.talladex.tfi_export_new_quote.optional.OptionalStockManager;
import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import logging.Logger;
import net.valvarex.quote.sdk.SimpleStock;
import net.valvarex.quote.sdk.entity.Quotation;
import org.greenrobot.eventbus.EventBus;

public class OptionalStockPresenter implements OptionalStockContract.Presenter {

    public static final int SORT_NONE = 0;
    public static final int SORT_DESCENDING = 1;
    public static final int SORT_ASCENDING = 2;


    private Context context;
    private OptionalStockContract.StockView view;
    private List<DzOptionalStock> stocks;
    private Handler handler = new Handler();
    private int groupId;
    /**
     * The two sort modes are exclusive. toggleChangeSort and togglePriceSort reset the other mode
     * to SORT_NONE whenever they advance one.
     */
    private int priceSortMode = SORT_NONE;
    private int changeSortMode = SORT_NONE;

    public OptionalStockPresenter(OptionalStockContract.StockView view, int groupId) {
        this.view = view;
        this.context = view.getContext();
        this.stocks = new ArrayList<>();
        this.groupId = groupId;
    }

    private void refreshStocks() {
        view.showStocks(stocks);
    }

    @Override
    public void updateQuotes(boolean requestQuotes) {
        // Without requestQuotes it posts a DragState with true and does no quote request.
        if (!requestQuotes) {
            EventBus.getDefault().post(new DragState(this.groupId, true));
            return;
        }
        // Each stock becomes a SimpleStock from its exchangeId, marketCode and stockCode, with an
        // empty string as the last argument. The request covers the whole list each time.
        List<SimpleStock> simpleStocks = new ArrayList<>();
        for (DzOptionalStock stock : stocks) {
            simpleStocks.add(new SimpleStock(stock.exchangeId, stock.marketCode, stock.stockCode, ""));
        }
        QuoteRequests.getSymbolQuotation(QuoteFields.getDefaultFields(), simpleStocks, new QuoteRequests.ResultCallback<Quotation>() {
            @Override
            public void onDataList(List<Quotation> quotations) {
                if (quotations != null && !quotations.isEmpty()) {
                    // A quotation goes to the first stock with the same marketCode and stockCode,
                    // and the break stops the search there, so a later duplicate of that stock
                    // gets nothing. A stock with no matching quotation keeps whatever quotation it
                    // held before.
                    for (Quotation quotation : quotations) {
                        for (DzOptionalStock stock : stocks) {
                            if (stock.marketCode == quotation
                                    .getMarketId()
                                    && stock.stockCode
                                    .equals(quotation
                                            .getCode())) {
                                stock.quotation = quotation;
                                break;
                            }
                        }
                    }
                }
                if (stocks != null && !stocks.isEmpty()) {
                    // Sorts in place, so the stock order changes for later reloadStocks
                    // comparisons.
                    Collections.sort(stocks, new StockOrderComparator());
                    view.showStocks(stocks);
                }
                refreshStocks();
            }

            @Override
            public void onUpdateError(int code, String message) {
                // On failure the list is shown as it stands, unsorted and carrying quotations from
                // earlier calls.
                Logger.error("var2", message);
                refreshStocks();
            }
        });
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void setStocks(ArrayList<DzOptionalStock> stocks) {
        this.stocks.clear();
        this.stocks.addAll(stocks);
        updateQuotes(true);
    }

    @Override
    public void reloadStocks() {
        List<DzOptionalStock> newStocks = OptionalStockManager.getInstance().getStocks(this.groupId);
        boolean needQuotes = true;
        // The quote request is skipped only when both lists are non-empty, the same size, and hold
        // the same stockCode+marketCode in the same order.
        if (newStocks != null && !newStocks.isEmpty() && newStocks.size() == this.stocks.size()) {
            needQuotes = false;
            for (int i = 0; i < newStocks.size(); i++) {
                // The key for each stock is stockCode followed by marketCode as text, e.g.
                // stockCode "ABC" with marketCode 2 gives "ABC2".
                String oldStr = stocks.get(i).stockCode + stocks.get(i).marketCode;
                String newStr = newStocks.get(i).stockCode + newStocks.get(i).marketCode;
                if (!newStr.equals(oldStr)) {
                    needQuotes = true;
                    break;
                }
            }
        }
        // The comparison above must read the old list before it is replaced here. From this point
        // on, stocks holds the objects returned by OptionalStockManager.
        stocks.clear();
        stocks.addAll(newStocks);
        // When nothing changed, updateQuotes(false) only posts DragState with true, and the view
        // is not asked to show the list again.
        updateQuotes(needQuotes);
    }

    @Override
    public void toggleChangeSort() {
        // Cycles 0, 1, 2 and back to 0 (none, descending, ascending), then resorts through
        // updateQuotes(true).
        changeSortMode = ++changeSortMode % 3;
        priceSortMode = SORT_NONE;
        view.showSortIcons(SORT_NONE, changeSortMode);
        // The DragState with false is posted before the quote request starts, so it goes out
        // whatever the request's outcome.
        postUpdateEvent();
        updateQuotes(true);
    }

    @Override
    public void togglePriceSort() {
        // Same cycle as the change sort; e.g. from SORT_ASCENDING (2) it goes to (2 + 1) % 3 = 0,
        // SORT_NONE.
        priceSortMode = ++priceSortMode % 3;
        changeSortMode = SORT_NONE;
        view.showSortIcons(priceSortMode, SORT_NONE);
        postUpdateEvent();
        updateQuotes(true);
    }

    public void postUpdateEvent() {
        EventBus.getDefault().post(new DragState(this.groupId, false));
    }

    private class StockOrderComparator implements Comparator<DzOptionalStock> {

        @Override
        public int compare(DzOptionalStock stock1, DzOptionalStock stock2) {
            // Stocks are ranked first by market tier: HK market or HK index is 3, US exchange or
            // US index is 2, any other market is 1. The higher tier always sorts first, and the
            // sort modes only order stocks within the same tier.
            int result = 0;
            int level1 = 0;
            int level2 = 0;
            // If either stock is null, the pair compares as equal (0).
            if (stock1 != null && stock2 != null) {
                if (!(MarketTypes.isHkMarket(stock1.marketCode) || MarketTypes.isHkIndexMarket(stock1.marketCode))) {
                    level1 = (MarketTypes.isUsExchange(stock1.marketCode) || MarketTypes.isUsIndexMarket(stock1.marketCode)) ? 2 : 1;
                } else {
                    level1 = 3;
                }
                if (!(MarketTypes.isHkMarket(stock2.marketCode) || MarketTypes.isHkIndexMarket(stock2.marketCode))) {
                    level2 = (MarketTypes.isUsExchange(stock2.marketCode) || MarketTypes.isUsIndexMarket(stock2.marketCode)) ? 2 : 1;
                } else {
                    level2 = 3;
                }
                if (level1 == level2) {
                    if (priceSortMode == SORT_NONE && changeSortMode == SORT_NONE) {
                        // With no sort mode active, the larger groupPosition comes first:
                        // compareValues(2, 5, false) returns 1, which places position 5 before
                        // position 2.
                        result = compareValues(stock1.groupPosition, stock2.groupPosition, false);
                    } else if (priceSortMode == SORT_ASCENDING) {
                        result = compareValues(stock1.quotation == null ? 0 : stock1.quotation.getPrice(), stock2.quotation == null ? 0
                                : stock2.quotation
                                        .getPrice(), true);
                    } else if (changeSortMode == SORT_ASCENDING) {
                        result = compareValues(stock1.quotation == null ? 0 : stock1.quotation.getChangePct(), stock2.quotation == null ? 0
                                : stock2.quotation
                                        .getChangePct(), true);
                    } else if (priceSortMode == SORT_DESCENDING) {
                        result = compareValues(stock1.quotation == null ? 0 : stock1.quotation.getPrice(), stock2.quotation == null ? 0
                                : stock2.quotation
                                        .getPrice(), false);
                    } else if (changeSortMode == SORT_DESCENDING) {
                        result = compareValues(stock1.quotation == null ? 0 : stock1.quotation.getChangePct(), stock2.quotation == null ? 0
                                : stock2.quotation
                                        .getChangePct(), false);
                    }
                    return result;
                } else if (level1 > level2) {
                    // Example: an HK stock (tier 3) against a US stock (tier 2) returns -1, so the
                    // HK stock comes first.
                    return -1;
                } else if (level1 < level2) {
                    return 1;
                }
            }
            return result;
        }

        // ascending: natural order (smaller first); otherwise larger first
        private int compareValues(double first, double second, boolean ascending) {
            if (first > second) {
                return ascending ? 1 : -1;
            } else if (first < second) {
                return ascending ? -1 : 1;
            } else {
                // Equal values give 0. Collections.sort is stable, so such stocks, for example two
                // without quotations, keep their current relative order.
                return 0;
            }
        }
    }
}
