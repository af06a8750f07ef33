/*
 * Drives a market list built from UPMarketAHData and a currency parity value. A java.util.Timer
 * calls loadQuotes every ten seconds. The first successful tick fetches the parity synchronously
 * through the TAF client, then asks the quote service for the window described by query. Each
 * response callback rebuilds the DTOs with the stored parity, hands them to the view, and lets
 * finishRefresh end a pull-to-refresh indicator. start() must run before refresh() or resume() do
 * anything, while sort() replaces the query and restarts polling regardless.
 */
package com.talladex.quote.presenter;

import androidx.annotation.NonNull;

import com.talladex.base.taf.base.FinanceApiFactory;
import com.talladex.base.taf.base.RmbCentralParitReq;
import com.talladex.quote.model.TFAhQuoteService;
import com.talladex.quote.model.TFMarket;
import com.talladex.quote.model.TFMarketDTO;
import com.talladex.quote.model.TFQuoteQuery;
import com.talladex.quote.utils.QuoteDtoBuilder;
import com.talladex.quote.views.MarketListView;
import com.velrodor.sdk.market.data.UPMarketAHData;
import com.velrodor.taf.network.NetworkResponse;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AhQuotePresenterImpl implements QuotePresenter {
    private static final long REFRESH_INTERVAL_MS = 10 * 1000L;
    public static final String STOCK_BASE_KEY = "hk_stockbase";
    private static final int TIMEOUT_MS = 3000;

    private FinanceApiFactory tafClient;
    private QuoteDtoBuilder converter = new QuoteDtoBuilder();
    private boolean initialized = false;
    private boolean refreshPending;
    private Timer refreshTimer;
    private HashMap<String, UPMarketAHData> dataMap = new HashMap<>();
    /**
     * Market type codes passed unchanged to the DTO builder with every response.
     */
    private List<Byte> marketTypes = Arrays.asList(new Byte[]{
            (byte) 8, (byte) 9, (byte) 10, (byte) 11, (byte) 12, (byte) 13,
            (byte) 14
    });
    private TFAhQuoteService quoteService;
    private TFMarket market;
    private WeakReference<MarketListView> viewRef;
    private boolean started;
    /**
     * Current window and sort, replaced by sort() and read by each timer tick, so polling follows
     * the latest sort.
     */
    private TFQuoteQuery query;

    private MarketListView view;
    /**
     * Stays 0 until a parity request returns retCode 0; while it is 0, every tick asks for the
     * parity again before loading quotes.
     */
    private float rmbParity;
    /**
     * Set by requestQuotes for a forced reload and cleared by the next successful response,
     * whichever request that response belongs to.
     */
    private boolean forceRefresh;

    public AhQuotePresenterImpl(MarketListView view, TFAhQuoteService quoteService, TFMarket market) {
        this.viewRef = new WeakReference<>(view);
        this.view = view;
        this.quoteService = quoteService;
        this.market = market;
        this.tafClient = new FinanceApiFactory(view.getContext(), STOCK_BASE_KEY);
        // Default window is rows 0 to market.getCount() with the market's own sort, the same
        // values sort() falls back to when sortOrder is 0.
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
     * The callback is bound to one query and to the flags of the request that created it; the
     * outer forceRefresh field adds any force still pending from another request.
     */
    private TFAhQuoteService.OnStockHqResponse createHqResponse(
            final TFQuoteQuery query, final boolean forceRefresh, final boolean earlyRefresh) {
        return new TFAhQuoteService.OnStockHqResponse() {
            @Override
            public void onSuccess(@NonNull List<UPMarketAHData> data) {
                final MarketListView localView = getView();
                if (localView == null) {
                    return;
                }
                HashMap<String, UPMarketAHData> dataMap = new HashMap<>();
                for (UPMarketAHData item : data) {
                    dataMap.put(item.hItem.code, item);
                }
                AhQuotePresenterImpl.this.dataMap = dataMap;

                finishRefresh(earlyRefresh);
                // Example: sort() sets the field true; if a timer response (parameter false)
                // arrives first, it shows the list forced and clears the field, and the sort's own
                // response still forces through its parameter.
                boolean force = AhQuotePresenterImpl.this.forceRefresh || forceRefresh;
                AhQuotePresenterImpl.this.forceRefresh = false;
                // Rows are placed using the query this callback captured, not the current field.
                localView.showItems(converter.buildAhDtos(data, marketTypes, rmbParity),
                        query.getStart(), query.getCount(), force);
            }

            @Override
            public void onFailed() {
                MarketListView localView = getView();
                if (localView == null) {
                    return;
                }
                // A failure still ends the refresh indicator but leaves the shown list as it was.
                finishRefresh(earlyRefresh);
            }
        };
    }

    /**
     * Runs on the timer's thread; execute() blocks that thread until the parity answer arrives.
     */
    private void loadQuotes() {
        if(rmbParity == 0){
            RmbCentralParitReq rmbCentralParitReq = new RmbCentralParitReq("hks");
            NetworkResponse<FinanceApiFactory.RmbCentralParitResult> response = tafClient.createRmbCentralParitTask(rmbCentralParitReq).execute();
            try {
                if (response.isSuccess()) {
                    final FinanceApiFactory.RmbCentralParitResult result =
                            response.result;
                    // A non-zero retCode leaves rmbParity at 0, so quotes are built with 0 and the
                    // next tick asks again.
                    if (result.retCode == 0) {
                        rmbParity = result.rsp.fPrice;
                    }
                    quoteService.requestStockHq(query, createHqResponse(query, false, false));
                }
            } catch (Exception e) {
            }
        }else {
            quoteService.requestStockHq(query, createHqResponse(query, false, false));
        }
    }

    /**
     * Shared by refresh and sort: stores the query, requests it, then restarts the timer, whose
     * zero-delay first run sends a second request for the same query.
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
        // Set before the started check, so if not yet started the flag waits for the first
        // response after polling begins.
        refreshPending = true;
        if (started) {
            //手动刷新时,需要强制重新设置新数据
            requestQuotes(query, true, true);
        }
    }

    @Override
    public synchronized void resume() {
        if (started) {
            startAutoRefresh();
        }
    }

    private void startAutoRefresh() {
        // Cancelling first lets startTimer's null check create a fresh timer that fires
        // immediately.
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
        // sortOrder 0 restores the market default: sort(5, 1) sorts column 5 with order 1, while
        // sort(5, 0) ignores the 5. sortOrder is unboxed here, so it must not be null.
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
            // Timer.cancel drops future ticks but lets a running tick finish, so one more response
            // can still arrive.
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * Ends the indicator for responses to refresh()'s own request, or for the first response after
     * refreshPending was set; other timer responses leave it alone.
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
