/*
 * Keeps one market's list of watched stocks, fetches live quotes for it, and hands the list to a
 * view in a grouped, sortable order. reloadStocks fills the list from the shared model, sorts it
 * and shows it. requestQuotes sends the codes in the current list. Each realtime response is
 * merged on the main executor into that same list, which is then re-sorted and shown again. The
 * toggle methods change the sort state that StockComparator reads and then request quotes again,
 * so the new order appears when that response is merged.
 */
package com.talladex.quote.widget.stock.optional;

import android.content.Context;
import android.text.TextUtils;

import com.talladex.base.data.TFOptionalStock;
import com.talladex.base.util.AppExecutors;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.widget.model.OptionalStockModel;
import com.talladex.quote.widget.strategy.StrategyRequester;
import com.velrodor.sdk.market.MarketResponse;
import com.velrodor.sdk.market.RequestParams;
import com.velrodor.sdk.market.ResponseListener;
import com.velrodor.sdk.market.StockQuote;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import events.LoginSuccessEvent;

public class OptionalStockPresenter implements OptionalContract.OptionalPresenter {

    /**
     * The sort states cycle NONE, DESC, ASC, then back to NONE. Each toggle resets the other
     * field, so at most one of price or ratio sort is active.
     */
    public static final int SORT_NONE = 0;
    public static final int SORT_DESC = 1;
    public static final int SORT_ASC = 2;

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_CUSTOM = 1;

    /**
     * Package-private, like stocks, so QuoteMergeTask can reach both through its presenter
     * reference.
     */
    OptionalContract.OptionalView view;
    private Context context;
    private OptionalStockModel model;
    /**
     * One shared list. reloadStocks and setStocks replace its contents in place, and
     * QuoteMergeTask writes quote fields into its elements and re-sorts it, so the view receives
     * this same instance each time.
     */
    List<TFOptionalStock> stocks;
    private String marketKey;
    private StrategyRequester strategy;

    /**
     * StockComparator reads these when it compares, so the order follows whatever state is current
     * when a sort runs.
     */
    private int priceSortState = SORT_NONE;
    private int ratioSortState = SORT_NONE;

    public OptionalStockPresenter(OptionalContract.OptionalView view, String marketKey) {
        this.view = view;
        this.context = view.getContext();
        this.model = OptionalStockModel.getInstance();
        this.stocks = new ArrayList<>();
        this.marketKey = marketKey;

        strategy = new StrategyRequester(context);
    }

    @Override
    public void cancelRequest() {
        strategy.cancelMinuteData();
    }

    @Override
    public void notifyLoginSuccess() {
        LoginSuccessEvent event = new LoginSuccessEvent();
        EventBus.getDefault().post(event);
    }

    @Override
    public void refresh() {
        reloadStocks();
    }

    @Override
    public void requestQuotes(boolean isResumed) {
        // 取消之前的请求
        strategy.cancelMinuteData();

        // The cancel runs first, so an empty list still stops any pending request before
        // returning.
        if (stocks == null || stocks.isEmpty()) {
            return;
        }

        RequestParams params = new RequestParams();
        // Null entries are skipped, and each remaining stock adds its (setCode, code) pair to one
        // batched request.
        int i = 0, k = stocks.size();
        for (; i < k; i++) {
            TFOptionalStock e = stocks.get(i);
            if (e != null) {
                params.addCode(e.setCode, e.code);
            }
        }

        // isResumed becomes the callback's useStocks flag, which picks the list that is checked
        // before merging.
        strategy.requestMinuteData(params, new QuoteResponseCallback(this, isResumed));
    }

    @Override
    public void reloadStocks() {
        stocks.clear();
        stocks.addAll(model.queryStocks(marketKey));

        // 自定义排序
        if (stocks != null && !stocks.isEmpty()) {
            // The new comparator uses the current sort state. With both states at SORT_NONE, this
            // means group order, then tempPosition with the larger value first.
            Collections.sort(stocks, new StockComparator());
        }
        view.showStocks(stocks);
    }

    @Override
    public void setStocks(ArrayList<TFOptionalStock> list) {
        // A null list leaves stocks empty, and requestQuotes then only cancels the pending
        // request.
        stocks.clear();
        if (null != list) {
            stocks.addAll(list);
        }
        requestQuotes(true);
    }

    @Override
    public void toggleRatioSort() {
        // Steps 0 to 1 to 2 and wraps. For example, from SORT_ASC (2), 3 % 3 gives SORT_NONE.
        ratioSortState++;
        ratioSortState %= 3;
        // 价格排序处于自定义排序状态
        priceSortState = SORT_NONE;
        // The arguments are (price state, ratio state). The side that was reset is passed as
        // SORT_NONE.
        view.showSortIcons(SORT_NONE, ratioSortState);
        // The order changes only when the realtime response is merged and re-sorted. With an empty
        // list, no request is sent and nothing reorders.
        requestQuotes(true);
    }

    @Override
    public void togglePriceSort() {
        // Same cycle as the ratio toggle, but it clears the ratio state instead.
        priceSortState++;
        priceSortState %= 3;
        // 涨幅排序处于自定义排序状态
        ratioSortState = SORT_NONE;
        view.showSortIcons(priceSortState, SORT_NONE);
        requestQuotes(true);
    }

    /**
     * Orders by group first, with group 3 before 2 before 1, and only then by the active sort.
     * HK stocks and setCode 16 are group 3. A-share markets and setCodes 66, 67 and 68 are group 2.
     * Everything else is group 1.
     */
    class StockComparator implements Comparator<TFOptionalStock> {

        @Override
        public int compare(TFOptionalStock lh, TFOptionalStock rh) {
            // A null on either side compares equal, so it keeps its place, because
            // Collections.sort is stable.
            if (lh == null || rh == null) {
                return 0;
            }

            // 按市场分组，分组值大的排在前面
            int group1 = 1;
            if (MarketQuoteFormatter.isHkStock(lh.setCode)) {
                group1 = 3;
            } else if (lh.setCode == 16) {
                group1 = 3;
            } else if (MarketQuoteFormatter.isAShareMarket(lh.setCode)
                    || lh.setCode == 66
                    || lh.setCode == 67
                    || lh.setCode == 68) {
                group1 = 2;
            }

            int group2 = 1;
            if (MarketQuoteFormatter.isHkStock(rh.setCode)) {
                group2 = 3;
            } else if (rh.setCode == 16) {
                group2 = 3;
            } else if (MarketQuoteFormatter.isAShareMarket(rh.setCode)
                    || rh.setCode == 66
                    || rh.setCode == 67
                    || rh.setCode == 68) {
                group2 = 2;
            }

            // For example, lh with setCode 16 is group 3 and rh with setCode 66 is group 2, so the
            // group branch returns -1 and lh comes first.
            if (group1 == group2) {
                // Each toggle resets the other state, so at most one of the branches below can
                // match and their order does not matter. Unsorted stocks compare by tempPosition
                // with ascending false, so 5 comes before 3.
                if (priceSortState == SORT_NONE && ratioSortState == SORT_NONE) {
                    return compareValues(lh.tempPosition, rh.tempPosition, false);
                } else if (priceSortState == SORT_ASC) {
                    return compareValues(lh.nowPrice, rh.nowPrice, true);
                } else if (ratioSortState == SORT_ASC) {
                    return compareValues(lh.changeRatio, rh.changeRatio, true);
                } else if (priceSortState == SORT_DESC) {
                    return compareValues(lh.nowPrice, rh.nowPrice, false);
                } else if (ratioSortState == SORT_DESC) {
                    return compareValues(lh.changeRatio, rh.changeRatio, false);
                }
            } else if (group1 > group2) {
                return -1;
            } else if (group1 < group2) {
                return 1;
            }
            // Reached only when the groups match and none of the branches above applies.
            return 0;
        }

        /**
         * With ascending false, the larger value sorts first: compareValues(5, 3, false) returns -1.
         * With ascending true, the smaller value sorts first: compareValues(5, 3, true) returns 1.
         * Equal values return 0, and so does NaN, because both comparisons are false.
         */
        private int compareValues(double v1, double v2, boolean ascending) {
            if (v1 > v2) {
                return ascending ? 1 : -1;
            } else if (v1 < v2) {
                return ascending ? -1 : 1;
            } else {
                return 0;
            }
        }
    }

    class QuoteResponseCallback implements ResponseListener {

        final OptionalStockPresenter presenter;
        final boolean useStocks;

        QuoteResponseCallback(OptionalStockPresenter presenter, boolean useStocks) {
            this.presenter = presenter;
            this.useStocks = useStocks;
        }

        @Override
        public void onResponse(MarketResponse response) {
            // Non-realtime responses are ignored. The merge is posted to the main executor, so the
            // list changes, the sort and showStocks all run there.
            if (response.isRealtime()) {
                AppExecutors.getInstance().getMainExecutor().execute(new QuoteMergeTask(this, response));
            }
        }

        class QuoteMergeTask implements Runnable {

            final QuoteResponseCallback callback;
            final MarketResponse response;

            QuoteMergeTask(QuoteResponseCallback callback, MarketResponse response) {
                this.callback = callback;
                this.response = response;
            }

            @Override
            public void run() {
                List<StockQuote> list = response.getItems();
                if (list == null || list.isEmpty()) {
                    return;
                }


                // copy only gates the merge: it must be non-empty, but the loop below walks
                // presenter.stocks. With useStocks false, copy is a snapshot of the adapter's
                // list, or null when there is no adapter.
                List<TFOptionalStock> copy = null;
                if (useStocks) {
                    copy =
                            callback.presenter.stocks;
                } else if (callback.presenter.view.getAdapter() != null) {
                    copy = new ArrayList<TFOptionalStock>(callback.presenter.view.getAdapter().getStocks());
                }

                if (copy != null && !copy.isEmpty()) {
                    List<TFOptionalStock> updateStocks = new ArrayList<TFOptionalStock>();
                    // For each stock, the first quote with the same setCode and code is used and
                    // the inner loop breaks. Stocks whose name differs from the quote go into
                    // updateStocks, but the name field itself is not copied.
                    for (TFOptionalStock e : callback.presenter.stocks) {
                        for (StockQuote l : list) {
                            if (e.setCode == l.setCode &&
                                    TextUtils.equals(e.code, l.code)) {
                                if (!TextUtils.equals(e.name, l.name)) {
                                    updateStocks.add(e);
                                }

                                // 仅更新行情相关字段
                                e.totalMarketValue = l.totalMarketValue;
                                e.changeValue = l.changeValue;
                                e.changeRatio = l.changeRatio;
                                e.marketData = l;
                                e.precise = l.precise;
                                e.hasSecuritiesMark = l.hasSecuritiesMark;
                                e.tradeStatus = l.tradeStatus;
                                e.category = l.category;
                                e.nowPrice = l.nowPrice;
                                e.hasMarginMark = l.hasMarginMark;
                                break;
                            }
                        }
                    }

                    if (!updateStocks.isEmpty()) {
                    }
                    if (callback.presenter.stocks != null && !callback.presenter.stocks.isEmpty()) {
                        // Re-sorted with a fresh comparator so the current toggle state applies,
                        // then shown.
                        Collections.sort(callback.presenter.stocks, callback.presenter.new StockComparator());
                        callback.presenter.view.showStocks(callback.presenter.stocks);
                    }
                }
            }
        }
    }

}
