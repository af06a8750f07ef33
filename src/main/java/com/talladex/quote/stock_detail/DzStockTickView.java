/*
 * Shows a stock's trade ticks in a RecyclerView, oldest at the top and newest at the bottom,
 * filled by paged history requests and by live pushes. subscribePush needs setStock first: once
 * the server accepts the subscription, it loads the newest page and registers tickPushListener.
 * Pushes for the same code and market are then appended on the UI thread. Reaching the top fires
 * the adapter's up-fetch, which passes the first row's time and index to requestTicks and lets
 * onTickListLoaded insert the reply above. Hong Kong stocks without Level2 permission instead keep
 * only the newest four ticks, with paging off.
 */
package com.talladex.quote.stock_detail;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talladex.base.widget.view.FastScrollLinearLayoutManager;
import com.talladex.quote.R;
import com.talladex.quote.level2.Level2Manager;
import com.talladex.tfi_export_new_quote.MarketTypes;
import com.talladex.tfi_export_new_quote.QuoteNetManager;
import com.talladex.tfi_export_new_quote.QuoteRequests;
import com.talladex.tfi_export_new_quote.bean.StockBrief;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.valvarex.quote.sdk.QuoteClient;
import net.valvarex.quote.sdk.SimpleStock;
import net.valvarex.quote.sdk.TickPush;
import net.valvarex.quote.sdk.entity.Quotation;
import net.valvarex.quote.sdk.entity.Tick;
import net.valvarex.quote.sdk.entity.TickSet;

import org.jetbrains.annotations.NotNull;

public class DzStockTickView extends LinearLayout {

    private Context context;
    private RecyclerView recyclerView;
    private TextView scrollToBottomButton;
    private DzStockTickAdapter adapter;
    private StockBrief stock;
    private boolean firstLoad = true;
    /**
     * Set again by each subscribePush and cleared by the first onTickListLoaded after it, so only
     * that load jumps to the newest row.
     */
    private boolean needsInitialScroll = true;
    /**
     * Set by appendTicks just before its own scrollToBottom, so the next scroll-state change is
     * consumed and the button stays GONE.
     */
    private boolean skipNextButtonUpdate = false;
    /**
     * Starts at -1 so the first quote state seen always counts as a change in setRealTimeData.
     */
    private int lastQuoteState = -1;


    /**
     * Added to the quote client by subscribePush and removed by unsubscribePush. Only the first
     * TickSet of a push is read, and it is dropped unless its code and market id match the current
     * stock.
     */
    private TickPush tickPushListener = new TickPush() {
        @Override
        public void onTickListPush(@org.jetbrains.annotations.Nullable List<? extends TickSet> list) {
            if (list == null || list.isEmpty()) {
                return;
            }

            TickSet tickSet = list.get(0);
            if (!tickSet.code.equals(stock.stockCode) || tickSet.marketId != stock.exchangeId) {
                return;
            }

            appendTicks((List<Tick>) tickSet.dataList);
        }
    };

    /**
     * Handles every page returned by requestTicks: the newest page after subscribing and each
     * older page from up-fetch. A null or empty result turns up-fetch off, so reaching the top
     * stops requesting.
     */
    private void onTickListLoaded(List<TickSet> tickSetList) {
        if (tickSetList == null || tickSetList.isEmpty()) {
            adapter.setUpFetchEnable(false);
            return;
        }

        // For a Hong Kong stock without Level2 permission, only the newest four ticks are kept and
        // paging stays off. Otherwise the page holds older ticks and is inserted at position 0; a
        // page answered again (the newest page of one subscription, or the same older page) has
        // no tick before the first row and is not shown a second time above it.
        if (stock != null && MarketTypes.isHkMarket(stock.exchangeId) && !Level2Manager.getInstance().hasPermission(stock.exchangeId)) {
            adapter.setUpFetchEnable(false);
            // Example: a page of 10 ticks gives subList(6, 10), the entries at positions 6 to 9,
            // which are the last four of the page.
            if (tickSetList.get(0).dataList.size() >= 4) {
                List<Tick> subList = (List<Tick>) tickSetList.get(0).dataList.subList(tickSetList.get(0).dataList.size() - 4,tickSetList.get(0).dataList.size() );
                adapter.setNewData(subList);
            } else {
                adapter.setNewData((List<Tick>) tickSetList.get(0).dataList);
            }
        } else {
            adapter.setUpFetchEnable(true);
            List<Tick> page = (List<Tick>) tickSetList.get(0).dataList;
            // Example: with the first shown row at index 120, a page starting at index 70 is
            // inserted above it, while a page starting at 120 again is dropped.
            if (adapter.getData().isEmpty() || page.isEmpty() || page.get(0).index < adapter.getData().get(0).index) {
                adapter.addData(0, page);
            }
        }
        // Cleared for every non-empty result, so the adapter may call onUpFetch again the next
        // time the top is reached.
        adapter.setUpFetching(false);

        // Only the first load after subscribePush jumps to the newest tick. Later older pages keep
        // the current scroll position. The jump is not posted: the first layout then starts at the
        // newest tick instead of binding the oldest row, whose up-fetch page would be inserted
        // under a posted jump's stale position.
        if (needsInitialScroll) {
            needsInitialScroll = false;
            recyclerView.scrollToPosition(getBottomDataPosition());
        }
    }

    public DzStockTickView(Context context) {
        this(context, null);
    }

    public DzStockTickView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DzStockTickView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The views and adapter are built during construction, so every public method can use them
        // right away.
        initViews();
    }

    public void onAttached() {

    }

    public void onDetached() {

    }

    /**
     * Cuts everything from the first dot on, e.g. 09:30:05.120 becomes 09:30:05. Null, empty or
     * dot-free input comes back unchanged.
     */
    private String stripFraction(String time) {
        if (TextUtils.isEmpty(time) || !time.contains(".")) {
            return time;
        }

        return time.substring(0, time.indexOf("."));
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_dz_stock_tick, this);
        recyclerView = findViewById(R.id.tick_rv);
        recyclerView.setLayoutManager(new FastScrollLinearLayoutManager(context));
        adapter = new DzStockTickAdapter();
        // Only the top end pages. New ticks reach the bottom through pushes, not through
        // load-more.
        adapter.setEnableLoadMore(false);
        adapter.setUpFetchEnable(true);
        adapter.setUpFetchListener(new BaseQuickAdapter.UpFetchListener() {
            @Override
            public void onUpFetch() {
                // Marked as fetching before the request goes out. onTickListLoaded or the error
                // callback in requestTicks clears the flag again.
                adapter.setUpFetching(true);
                int index = 0;
                String time = null;
                // With no rows yet, time stays null and index stays 0, the same arguments
                // subscribePush uses for the newest page. Otherwise the first row's time, with its
                // fraction removed, and its index are sent.
                if(!adapter.getData().isEmpty()) {
                    time = stripFraction(adapter.getData().get(0).time);
                    index = adapter.getData().get(0).index;
                }
                requestTicks(time, index);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull @NotNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // One state change after the automatic scroll in appendTicks is swallowed here, so
                // that scroll does not bring the button back.
                if(skipNextButtonUpdate) {
                    skipNextButtonUpdate = false;
                    return;
                }

                // Toggle the scroll-to-bottom button visibility based on
                // whether we're scrolled to the very bottom.
                if (!recyclerView.canScrollVertically(1)){
                    scrollToBottomButton.setVisibility(View.GONE);
                } else {
                    scrollToBottomButton.setVisibility(View.VISIBLE);
                }
            }
        });

        scrollToBottomButton = findViewById(R.id.smoothScrollToBottom);
        scrollToBottomButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToBottom();
                scrollToBottomButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Adapter position of the last tick, since header views come before the data. With one header
     * and 30 ticks it is 1 + 30 - 1 = 30.
     */
    private int getBottomDataPosition() {
        return adapter.getHeaderLayoutCount() + adapter.getData().size() - 1;
    }

    /**
     * Requests trading ticks in pages of 50. An error clears the up-fetch flag so it can retry.
     */
    private void requestTicks(String time, int index) {
        // stock must already be set, because its market code, exchange id and stock code build the
        // request. Only trading ticks are asked for.
        QuoteClient.TickType reqType = QuoteClient.TickType.TRADING;
        SimpleStock simpleStock = new SimpleStock(stock.marketCode, stock.exchangeId, stock.stockCode, "");
        QuoteRequests.getLatestTickList(simpleStock, reqType, time, index, 50, true,
                new QuoteRequests.ResultCallback<TickSet>() {
                    @Override
                    public void onDataList(List<TickSet> dataList) {
                        onTickListLoaded(dataList);
                    }

                    @Override
                    public void onUpdateError(int error, String msg) {
                        adapter.setUpFetching(false);
                    }
                });
    }


    /**
     * Called from the push listener. The work runs on the Activity's UI thread because it changes
     * the adapter and scrolls the list, so the context must be an Activity for this cast.
     */
    private void appendTicks(List<Tick> ticks) {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(ticks.size() > 0) {
                    if (stock != null && MarketTypes.isHkMarket(stock.exchangeId) && !Level2Manager.getInstance().hasPermission(stock.exchangeId)) {
                        List<Tick> dataTickList = new ArrayList<>(adapter.getData());
                        // Appends to a copy of the adapter's list, then trims it to the newest four
                        // ticks, matching onTickListLoaded.
                        dataTickList.addAll(ticks);
                        if (dataTickList.size() >= 4) {
                            List<Tick> subList = dataTickList.subList(dataTickList.size() - 4, dataTickList.size());
                            adapter.setNewData(subList);
                        } else {
                            adapter.setNewData(dataTickList);
                        }
                    } else {
                        // Full-depth case: pushed ticks go after the last row, which keeps the
                        // oldest-to-newest order.
                        adapter.addData(ticks);
                    }
                }

                // If we happen to be scrolled to the bottom, keep the latest
                // data visible and skip the next button visibility update.
                if(scrollToBottomButton.getVisibility() == View.GONE) {
                    skipNextButtonUpdate = true;
                    scrollToBottom();
                }
            }
        });
    }

    public void setQuotation(Quotation quotation) {
        adapter.setQuotation(quotation);
    }

    public void setRealTimeData(Quotation data) {
        if (data == null) return;
        // Acts only on the change into state 8: the rows are cleared and the subscription is
        // redone, which reloads the newest page. Later updates still in state 8 do nothing,
        // because lastQuoteState already holds 8.
        if (data.getQuoteState() == 8) {
            if(lastQuoteState != data.getQuoteState()) {
                adapter.setNewData(new ArrayList<>());
                unsubscribePush();
                subscribePush();
            }
        }
        // Recorded for every non-null update, whatever its state.
        lastQuoteState = data.getQuoteState();
    }

    /**
     * Must come before subscribePush and before any tick request, since both read this stock.
     */
    public void setStock(StockBrief stock) {
        this.stock = stock;
    }

    /**
     * Returns at once with no rows. Otherwise the jump is posted to the RecyclerView's queue
     * rather than done on the spot, and any exception from it is only printed.
     */
    public void scrollToBottom() {
        if(adapter.getData().isEmpty()) {
            return;
        }

        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    recyclerView.scrollToPosition(getBottomDataPosition());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Does nothing without a stock. On success the newest page is loaded with requestTicks(null,
     * 0) and the push receiver is added. On failure only the receiver is added, so pushes can
     * still fill the list.
     */
    public void subscribePush() {
        if (stock == null) return;
        QuoteClient.PushParams params = new QuoteClient.PushParams(stock.exchangeId, stock.stockCode, Arrays.asList(QuoteClient.PushType.TICK));
        // Set before the request so that the first page of this subscription scrolls to the newest
        // tick, even if an earlier subscription already used the flag.
        needsInitialScroll = true;
        QuoteRequests.subscribePush(Arrays.asList(params),
                new QuoteRequests.ResultCallback<String>() {
                    @Override
                    public void onDataList(List<String> dataList) {
                        requestTicks(null, 0);
                        QuoteNetManager.getQuoteClient().addOnPushReceiver(tickPushListener);
                    }

                    @Override
                    public void onUpdateError(int error, String msg) {
                        QuoteNetManager.getQuoteClient().addOnPushReceiver(tickPushListener);
                    }
                });
    }

    /**
     * Empties the list at once and detaches tickPushListener. setRealTimeData calls it just before
     * subscribePush, so the restart begins from an empty list.
     */
    public void unsubscribePush() {
        adapter.setNewData(new ArrayList<>());

        QuoteNetManager.getQuoteClient().removePushReceiver(tickPushListener);
    }
}
