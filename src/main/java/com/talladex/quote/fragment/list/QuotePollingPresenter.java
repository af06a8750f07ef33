/*
 * Drives a market list view from an AhDataSource by polling. refresh (only after start) and sortBy
 * send a query with the current or a new sort window, then restart a Timer that repeats the query
 * every five seconds. Each answer is turned into QuoteRow objects for item types 8 to 14 and
 * passed to the view, which is read through a weak reference and skipped once it is gone.
 * cancelRequest and onPause stop the timer and the data source's push.
 */
package com.talladex.quote.fragment.list;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.valvarex.quote.sdk.Field;

public class QuotePollingPresenter implements MarketListPresenter {
    private static final long POLL_INTERVAL_MS = 5000l;

    private MarketConfig marketConfig;
    private WeakReference<MarketListView> viewRef;
    private MarketListView view;
    private Timer timer;

   
    /**
     * Set by refresh, so the next answer, success or failure, closes the view's refresh indicator
     * even when that answer comes from a poll.
     */
    private boolean refreshPending;
    private boolean started;
    /**
     * Set by a clearing request and consumed by the next successful answer, so that answer is
     * shown with replace set even when it comes from a poll.
     */
    private boolean forceRefresh;
    
    /**
     * The window and sort that every poll repeats; requestItems overwrites it.
     */
    private QuoteRequest requestParams;

    private AhDataSource dataSource;
    
    private QuoteRowBuilder dataMerger = new QuoteRowBuilder();
    
    private List<Byte> itemTypes = Arrays.asList((byte) 8, (byte) 9, (byte) 10, (byte) 11, (byte) 12,
            (byte) 13, (byte) 14);
    
    public QuotePollingPresenter(MarketListView view, AhDataSource dataSource,
                                 MarketConfig marketConfig) {
        this.viewRef = new WeakReference<>(view);
        this.view = view;
        this.dataSource = dataSource;
        this.marketConfig =  marketConfig;
        this.requestParams = new QuoteRequest();
        this.requestParams.start = 0;
        this.requestParams.end = marketConfig.count;
        this.requestParams.descending = marketConfig.descending;
        this.requestParams.field = marketConfig.sortField;
    }
    
    /**
     * clear and animate are fixed per request: polls pass false for both, refresh passes true for
     * both, and sortBy clears without animation.
     */
    private AhDataSource.AhQueryCallback createCallback(final QuoteRequest request,
                                                             final boolean clear, final boolean animate) {
        return new AhDataSource.AhQueryCallback() {
            @Override
            public void onSuccess(@NonNull List<AhItem> ahItems) {
                final MarketListView view = getView();
                if (view == null) {
                    return;
                }

                Map<String, AhItem> ahItemMap = new HashMap<>();
                for (AhItem item: ahItems) {
                    ahItemMap.put(item.hkShare.getCode(), item);
                }

                notifyRefreshComplete(animate);
                // Example: after sortBy the first answer sees forceRefresh true, so replace is
                // true; the flag is then reset, and later polls pass replace false.
                boolean replace = forceRefresh || clear;
                forceRefresh = false;
                List<QuoteRow> rows = dataMerger.buildRows(ahItems, itemTypes);
                view.showItems(rows, request.start, request.getRange(), replace);
            }

            @Override
            public void onFailed() {
                final MarketListView view = getView();
                if (view == null) {
                    return;
                }
                notifyRefreshComplete(animate);
            }
        };
    }
    
    private void requestQuotes() {
        dataSource.queryAhList(requestParams, createCallback(requestParams, false, false));
    }
    
    private void requestItems(QuoteRequest request, boolean clear, boolean animate) {
        if (clear) {
            forceRefresh = true;
        }
        requestParams = request;
        // The direct query gives an immediate answer; startPolling then replaces any timer that is
        // already running.
        dataSource.queryAhList(request, createCallback(request, clear, animate));
        startPolling();
    }

    private void startPolling() {
        stopPolling();
        schedulePolling();
    }

    private void schedulePolling() {
        if (timer == null) {
            timer = new Timer();
            // Runs on the Timer's own background thread, first with no delay and then every
            // POLL_INTERVAL_MS, each time with whatever requestParams holds then.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    requestQuotes();
                }
            }, 0, POLL_INTERVAL_MS);
        }
    }

    private void stopPolling() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void notifyRefreshComplete(boolean animate) {
        // A polled answer with no refresh pending leaves the indicator alone.
        if (refreshPending || animate) {
            refreshPending = false;
            MarketListView view = getView();
            if (view != null) {
                view.refreshComplete();
            }
        }
    }

    @Override
    public void setMarket(MarketConfig marketConfig) {
    }

    @Override
    public void refresh() {
        refreshPending = true;
        if (started) {
            requestItems(requestParams,  true, true);
        }
    }

    @Override
    public synchronized void resumeRefresh() {
        if (started) {
            startPolling();
        }
    }

    @Override
    public void cancelRequest() {
        stopPolling();
        dataSource.unregisterAutoPush();
    }

    @Override
    public void sortBy(Field sortField, int direction) {
        QuoteRequest request = new QuoteRequest();
        request.start = 0;
        request.end = marketConfig.count;

        if (direction == 0) {
            request.descending = marketConfig.descending;
            request.field = marketConfig.sortField;
        } else {
            if (direction == 2) {
                request.descending = true;
            } else {
                request.descending = false;
            }
            request.field = sortField;
        }

        requestItems(request, true, false);
    }

    protected MarketListView getView() {
        return viewRef != null ? viewRef.get() : null;
    }

    @Override
    public void onPause() {
        stopPolling();
        dataSource.unregisterAutoPush();
    }

    @Override
    public void start() {
        // Sends no query; refresh only queries once this has run, while sortBy queries regardless.
        started = true;
    }
}
