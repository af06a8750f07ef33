/*
 * Drives a quote list screen: it fetches a sorted page from a DataSource2, turns the quotations
 * into QuoteRow objects for the view, re-fetches on a Timer every PERIOD_MS and passes pushed
 * quotes for shown stocks to the view. params holds the current page and sort and is reused by
 * each timer fetch; quoteMap holds the last page keyed by code plus exchange id and filters
 * pushes. refresh and resumeRefresh do nothing until start is called, while sortBy loads
 * regardless; onPause and cancelRequest stop the timer and the push subscription.
 */
package com.talladex.quote.fragment.list;

import android.content.Context;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.valvarex.quote.sdk.Field;
import net.valvarex.quote.sdk.entity.Quotation;

public class QuotePresenter implements MarketListPresenter {

    private QuoteRowBuilder rowBuilder = new QuoteRowBuilder();
    private static final int DELAY_MS = 3000;
    private static final long PERIOD_MS = 5000l;

    private DataSource2 dataSource;

    private MarketConfig config;
    private WeakReference<MarketListView> viewRef;
    private QuoteRequest params;

    private boolean refreshing;
    private Timer timer;
    private MarketListView view;
    private boolean started;
    private boolean paused = false;
    private boolean pendingRefresh;
    private HashMap<String, Quotation> quoteMap = new HashMap<>();
    /**
     * Column keys for QuoteRowBuilder.buildQuoteRow: 0 name, 1 code, 2 price, 3 rise, 4 rise rate,
     * 7 amount; cells are built in this order.
     */
    private List<Byte> columns = Arrays.asList(
            (byte) 0,
            (byte) 1,
            (byte) 2,
            (byte) 3,
            (byte) 4,
            (byte) 7
    );


    private DataSource2.AutoPushListener autoPushListener = new DataSource2.AutoPushListener() {
        // Only pushed quotes whose code plus exchange id is already in quoteMap become rows, so
        // stocks outside the current page are dropped; an empty quoteMap yields no rows and the
        // view gets no update.
        private List<QuoteRow> toRows(Collection<Quotation> quoteItems, Context context) {
            if (quoteItems == null || quoteItems.isEmpty() || quoteMap.isEmpty()) {
                return Collections.emptyList();
            }
            List<QuoteRow> rows = new ArrayList<>();
            for (Quotation item: quoteItems) {
                Quotation source = quoteMap.get(item.getCode() + item.getExchangeId());
                if (source != null) {
                    rows.add(rowBuilder.buildQuoteRow(item, columns, context));
                }
            }
            return rows;
        }

        @Override
        public void receiveAutoPush(Collection<Quotation> items) {
            MarketListView view = getView();
            if (view != null) {
                List<QuoteRow> rows = toRows(items, view.getContext());
                if (!rows.isEmpty()) {
                    view.updateItems(rows, params.start, params.end);
                }
            }
        }
    };

    public QuotePresenter(MarketListView view, DataSource2 source, MarketConfig config) {
        viewRef = new WeakReference<>(view);
        this.view = view;
        this.dataSource = source;
        this.config = config;

        // Initial page is rows 0 to config.count with the market's default sort, the same values
        // sortBy uses for orderBy 0.
        params = new QuoteRequest();
        params.start = 0;
        params.end = config.count;
        params.descending = config.descending;
        params.field = config.sortField;
    }



    /**
     * scrollToTop asks the view to jump to the top; canViewMove makes refreshComplete go out even
     * when no pull refresh is pending.
     */
    private DataSource2.QuoteCallback createCallback(QuoteRequest request, boolean scrollToTop, boolean canViewMove) {
        return new DataSource2.QuoteCallback() {
            @Override
            public void onFailed() {
                MarketListView view = getView();
                if (view == null) {
                    return;
                }
                finishRefresh(canViewMove);
            }

            @Override
            public void onSuccess(@NonNull List<Quotation> items) {
                MarketListView view = getView();
                if (view == null) {
                    return;
                }
                HashMap<String, Quotation> quotations = new HashMap<>();
                for (Quotation item: items) {
                    quotations.put(item.getCode() + item.getExchangeId(), item);
                }
                quoteMap = quotations;

                finishRefresh(canViewMove);
                // pendingRefresh keeps a scroll-to-top from refresh or sortBy alive if a timer
                // fetch, which never asks to scroll, answers first; the first success clears it.
                boolean shouldScrollToTop = pendingRefresh || scrollToTop;
                pendingRefresh = false;
                List<QuoteRow> rows = rowBuilder.buildQuoteRows(items, columns, view.getContext());
                view.showItems(rows, request.start, request.getRange(), shouldScrollToTop);

                registerAutoPush();
            }
        };
    }

    private void refreshTask() {
        // Reads params at call time, so ticks after sortBy fetch the new sort; false, false means
        // no scroll and refreshComplete only if a pull refresh is pending.
        dataSource.fetchQuotes(params, createCallback(params, false, false));
    }

    private void registerAutoPush() {
        dataSource.registerAutoPush(quoteMap.values(), autoPushListener);
    }

    private void load(QuoteRequest request, boolean scrollToTop, boolean canViewMove) {
        if (scrollToTop) {
            pendingRefresh = true;
        }
        params = request;
        dataSource.fetchQuotes(request, createCallback(request, scrollToTop, canViewMove));
        // The new Timer runs its first task at once on its own thread, so load is followed by a
        // second fetch of the same request.
        startTimers();
    }

    private void startTimers() {
        // startTimer does nothing while a timer exists, so stopping first is what restarts the
        // schedule.
        stopTimer();
        startTimer();
    }

    private void startTimer() {
        if (timer == null) {
            timer = new Timer();

            // Periodically re-fetches the quote list
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    refreshTask();
                }
            };
            timer.schedule(timerTask, 0, (long) PERIOD_MS);
        }
    }

    private void stopTimer() {
        if (null != timer) {
            // A cancelled Timer cannot be scheduled again, so the field is cleared for startTimer
            // to create a new one.
            timer.cancel();
            this.timer = null;
        }
    }

    private void finishRefresh(boolean canViewMove) {
        // Example: a timer fetch with no pull refresh pending sends nothing; after refresh, the
        // next finished fetch sends refreshComplete once.
        if (refreshing || canViewMove) {
            refreshing = false;

            MarketListView view = getView();
            if (view != null) {

                view.refreshComplete();
            }
        }
    }

    // Presenter

    @Override
    public void start() {
        started = true;

    }

    @Override
    public void refresh() {
        // Set before the started check, so when not started the flag waits for the next finished
        // fetch.
        refreshing = true;
        if (started) {
            load(params, true, true);
        }
    }

    @Override
    public synchronized void resumeRefresh() {
        // Restarts the timer, which fetches at once, and re-subscribes with the last page's
        // quotes, empty before any success.
        if (started) {
            startTimers();
            registerAutoPush();

        }
    }

    @Override
    public void cancelRequest() {
        stopTimer();

        dataSource.unregisterAutoPush();
    }

    @Override
    public void setMarket(MarketConfig market) {

    }

    @Override
    public void sortBy(Field field, int orderBy) {
        QuoteRequest request = new QuoteRequest();
        request.start = 0;
        MarketConfig cfg = config;
        request.end = cfg.count;

        // 0: market default order, 2: descending, otherwise ascending
        if (orderBy == 0) {
            request.descending = cfg.descending;
            request.field = cfg.sortField;
        } else {
            if (orderBy == 2) {
                request.descending = true;
            } else {
                request.descending = false;
            }
            request.field = field;
        }

        // Passes canViewMove false, so refreshComplete goes out only if a pull refresh is already
        // pending.
        load(request, true, false);
    }

    @Override
    public void onPause() {
        stopTimer();

        dataSource.unregisterAutoPush();

    }

    protected MarketListView getView() {
        if (viewRef != null) {
            return viewRef.get();
        }
        return null;
    }
}
