/*
 * Drives a market list from periodic full snapshots plus live pushes. A java.util.Timer calls
 * loadQuotes every ten seconds. Each successful snapshot replaces dataMap, keyed by code plus
 * setCode, is shown on the view, and re-registers auto-push for exactly the quotes it holds.
 * Pushed quotes then pass through autoPushListener, which drops any quote missing from the latest
 * snapshot and updates rows in place. start() must run before refresh() or resume() act; onPause()
 * and stop() both cancel the timer and unregister the push.
 */
package com.talladex.quote.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.talladex.quote.model.TFMarket;
import com.talladex.quote.model.TFMarketDTO;
import com.talladex.quote.model.TFQuoteQuery;
import com.talladex.quote.model.TFQuoteService;
import com.talladex.quote.utils.QuoteDtoBuilder;
import com.talladex.quote.views.MarketListView;
import com.velrodor.sdk.market.StockQuote;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HkQuotePresenterImpl implements QuotePresenter {
    private static final long REFRESH_INTERVAL_MS = 10 * 1000L;
    private static final int TIMEOUT_MS = 3000;

    private QuoteDtoBuilder converter = new QuoteDtoBuilder();
    private boolean initialized = false;
    private boolean refreshPending;
    private Timer refreshTimer;
    /**
     * Latest snapshot keyed by code followed by setCode; it serves both as the push subscription
     * set and as the filter for pushed quotes.
     */
    private HashMap<String, StockQuote> dataMap = new HashMap<>();
    /**
     * Market type codes passed unchanged to the DTO builder.
     */
    private List<Byte> marketTypes = Arrays.asList(new Byte[]{
            (byte) 0, (byte) 1,
            (byte) 2, (byte) 3,
            (byte) 4, (byte) 7});
    private TFQuoteService.OnAutoPushReceiveListener autoPushListener = new TFQuoteService.OnAutoPushReceiveListener() {

        /**
         * 数据预处理:
         *   将行情数据转换成Model数据
         *   过滤掉未知行情数据
         */
        private List<TFMarketDTO> toMarketDTOs(Collection<StockQuote> data, Context context) {
            // An empty dataMap means no snapshot has succeeded yet, so pushes arriving before the
            // first snapshot are ignored.
            if (data == null || data.isEmpty() || dataMap.isEmpty()) {
                // 数据为空,或者之前还没有上一次数据
                return Collections.emptyList();
            }

            List<TFMarketDTO> retVal = new ArrayList<>();
            for (StockQuote stockQuote : data) {
                // Uses the same code+setCode key as onSuccess; the snapshot entry only decides
                // inclusion, and the pushed quote itself is what gets converted.
                StockQuote dto = dataMap.get(stockQuote.code + stockQuote.setCode);
                if (dto == null) {
                    continue;// 过滤掉未知行情数据
                }
                TFMarketDTO marketDTO = converter.buildStockDto(stockQuote, marketTypes, context);
                retVal.add(marketDTO);
            }
            return retVal;
        }

        @Override
        public void receiveAutoPush(Collection<StockQuote> data) {
            final MarketListView localView = getView();
            if (localView == null) {
                // view已经释放
                return;
            }

            // When no pushed quote is known, the view is not touched. Rows are placed with the
            // current query field, so after a sort, pushes land on the new window.
            List<TFMarketDTO> modelData = toMarketDTOs(data, localView.getContext());
            if (!modelData.isEmpty()) {
                //从Data的起始位置更新数据
                localView.updateItems(modelData, query.getStart(), query.getEnd());
            }
        }
    };
    private TFQuoteService quoteService;
    private TFMarket market;
    private WeakReference<MarketListView> viewRef;
    private boolean started;
    private TFQuoteQuery query;

    private boolean forceRefresh;

    public HkQuotePresenterImpl(MarketListView view, TFQuoteService quoteService, TFMarket market) {
        this.viewRef = new WeakReference<>(view);
        this.quoteService = quoteService;
        this.market = market;

        query = new TFQuoteQuery();
        query.setStart(0);
        query.setEnd(market.getCount());
        query.setSortColumn(market.getSortColumn());
        query.setSortOrder(market.getSortOrder());
    }

    @Override
    public void onItemClick(TFMarketDTO marketDTO) {
    }

    @Override
    public void start() {
        started = true;
    }

    /**
     * The callback captures one query and the flags of its own request; the outer forceRefresh
     * field adds a force still pending from another request.
     */
    private TFQuoteService.OnStockHqResponse createHqResponse(
            final TFQuoteQuery query, final boolean forceRefresh, final boolean earlyRefresh) {
        return new TFQuoteService.OnStockHqResponse() {
            @Override
            public void onSuccess(@NonNull List<StockQuote> data) {
                final MarketListView localView = getView();
                if (localView == null) {
                    return;
                }
                HashMap<String, StockQuote> dataMap = new HashMap<>();
                for (StockQuote item : data) {
                    // A later quote with the same key overwrites an earlier one.
                    dataMap.put(item.code + item.setCode, item);
                }
                HkQuotePresenterImpl.this.dataMap = dataMap;

                finishRefresh(earlyRefresh);
                // Example: sort() sets the field true; a timer response (parameter false) that
                // arrives first still shows the list forced and clears the field.
                boolean force = HkQuotePresenterImpl.this.forceRefresh || forceRefresh;
                HkQuotePresenterImpl.this.forceRefresh = false;
                // Registration follows the view update and uses the snapshot just stored, so the
                // subscription matches the rows now shown.
                localView.showItems(converter.buildStockDtos(data, marketTypes, localView.getContext()),
                        query.getStart(), query.getCount(), force);
                //注册自动推送实时股价
                registerAutoPush();
            }

            @Override
            public void onFailed() {
                MarketListView localView = getView();
                if (localView == null) {
                    return;
                }
                // On failure, the previous snapshot and its push subscription stay in place.
                finishRefresh(earlyRefresh);
            }
        };
    }

    /**
     * Each tick re-requests the current query without forcing, unless a forced request is still
     * pending in the field.
     */
    private void loadQuotes() {
        quoteService.requestStockHq(query, createHqResponse(query, false, false));
    }

    private void registerAutoPush() {
        // Subscribes to whatever quotes the last snapshot held; before any snapshot succeeds,
        // dataMap is empty.
        quoteService.registerOrUpdateAutoPush(dataMap.values(), autoPushListener);
    }

    /**
     * Shared by refresh and sort: stores the query, requests it, then restarts the timer, whose
     * zero-delay first run sends another request right after.
     */
    private void requestQuotes(TFQuoteQuery query, boolean forceRefreshList, boolean earlyRefresh) {
        if (forceRefreshList) {
            forceRefresh = true;
        }
        this.query = query;
        quoteService.requestStockHq(query, createHqResponse(query, forceRefreshList, earlyRefresh));
        startAutoRefresh();
    }


    @Override
    public void refresh() {
        // Set before the started check, so when not started the flag waits for the first response
        // after polling begins.
        refreshPending = true;
        if (started) {
            //手动刷新时,需要强制重新设置新数据
            requestQuotes(query, true, true);
        }
    }

    @Override
    public synchronized void resume() {
        // Re-registers the push with the last snapshot at once instead of waiting for the next
        // response; the timer's first tick also fires immediately.
        if (started) {
            startAutoRefresh();
            registerAutoPush();
        }
    }

    private void startAutoRefresh() {
        stopTimer();
        startTimer();
    }

    @Override
    public void stop() {
        stopTimer();
        quoteService.unregisterAutoPush();
    }

    @Override
    public void sort(Integer sortType, Integer sortOrder) {
        TFQuoteQuery sortQuery = new TFQuoteQuery();
        sortQuery.setStart(0);
        sortQuery.setEnd(market.getCount());
        // sortOrder 0 restores the market's default sort: sort(5, 1) uses column 5 and order 1,
        // while sort(5, 0) ignores the 5. sortOrder must not be null because it is unboxed here.
        if (sortOrder == 0) {
            sortQuery.setSortColumn(market.getSortColumn());
            sortQuery.setSortOrder(market.getSortOrder());
        } else {
            sortQuery.setSortColumn(sortType);
            sortQuery.setSortOrder(sortOrder);
        }
        requestQuotes(sortQuery, true, false);
    }

    protected MarketListView getView() {
        return viewRef != null ? viewRef.get() : null;
    }

    @Override
    public void onPause() {
        stopTimer();
        quoteService.unregisterAutoPush();
    }

    private void startTimer() {
        if (refreshTimer == null) {
            refreshTimer = new Timer();
            refreshTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    loadQuotes();
                }
            }, 0, REFRESH_INTERVAL_MS);
        }
    }

    private void stopTimer() {
        if (refreshTimer != null) {
            // Timer.cancel lets a tick already running finish, so one more snapshot, and with it a
            // push registration, can still follow.
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * Ends the indicator for responses to refresh()'s own request, or for the first response after
     * refreshPending was set.
     */
    private void finishRefresh(boolean earlyRefresh) {
        if (refreshPending || earlyRefresh) {
            refreshPending = false;
            final MarketListView localView = getView();
            if (localView != null) {
                localView.refreshComplete();
            }
        }
    }

}
