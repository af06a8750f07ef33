/*
 * Wraps one MarketRequester, built from the context and the value 5000, and sends K-line, tick,
 * quote and minute requests, each under a request id that a later clearCache call uses to cancel
 * it. Three of the calls reuse one fixed id each: quotes use 0, K-line uses 7 and tick uses 8.
 * Calling one of them again reuses the same id. subscribeData instead hands out a fresh id from
 * 1000 upward and records it. cancelAllData clears every recorded id and restarts the numbering.
 */
package com.talladex.quote.widget.strategy;

import android.content.Context;

import com.velrodor.sdk.market.ResponseListener;
import com.velrodor.sdk.market.MarketRequester;
import com.velrodor.sdk.market.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 策略请求接口
 **/
public class StrategyRequester {
    private static final String TAG = "a";
    private MarketRequester quoteClient;
    private Context context;
    /**
     * Fixed ids: 0 goes to quotes, 7 to K-line data and 8 to tick data. Each is cleared by the
     * matching cancel method.
     */
    private int minuteRequestId = 0;
    private int dayRequestId = 7;
    private int weekRequestId = 8;
    /**
     * Holds the ids handed out by subscribeData until cancelAllData clears them. The counter only
     * grows between resets, so no id is listed twice.
     */
    private List<Integer> pendingRequestIds = new ArrayList<>();
    /**
     * Starts at 1000, above the fixed ids 0, 7 and 8, so subscription ids never equal them.
     */
    private int nextRequestId = 1000;

    public StrategyRequester(Context context) {
        this.context = context;
        this.quoteClient = new MarketRequester(context, 5000);
    }

    /**
     * Sends a K-line request under fixed id 7, the same id that cancelDayData clears.
     */
    public void requestDayData(RequestParams requestParams, ResponseListener responseListener) {
        this.quoteClient.requestKLineData(this.dayRequestId, requestParams, responseListener);
    }

    public void subscribeData(RequestParams requestParams, ResponseListener responseListener) {
        // Uses the current counter value, records it, then advances it. For example, the first
        // call after construction or after cancelAllData uses 1000 and the next uses 1001.
        this.quoteClient.requestMinuteData(this.nextRequestId, requestParams, responseListener);
        this.pendingRequestIds.add(this.nextRequestId);
        ++this.nextRequestId;
    }

    /** The tick-by-tick trades of a stock, the newest params.count of them (TFStockTickView). */
    public void requestWeekData(RequestParams requestParams, ResponseListener responseListener) {
        // Uses fixed id 8, which cancelWeekData clears.
        this.quoteClient.requestTickData(this.weekRequestId, requestParams, responseListener);
    }

    public void requestMinuteData(RequestParams requestParams, ResponseListener responseListener) {
        // Sends a quotes request under id 0, which cancelMinuteData clears.
        this.quoteClient.requestQuotes(this.minuteRequestId, requestParams, responseListener);
    }

    public void cancelAllData() {
        for(int i = 0; i < this.pendingRequestIds.size(); ++i) {
            this.quoteClient.clearCache(this.pendingRequestIds.get(i));
        }

        // Reset together with the list, so the next subscribeData starts again at 1000.
        this.nextRequestId = 1000;
        this.pendingRequestIds.clear();
    }

    public void cancelWeekData() {
        this.quoteClient.clearCache(this.weekRequestId);
    }

    public void cancelDayData() {
        this.quoteClient.clearCache(this.dayRequestId);
    }

    public void cancelMinuteData() {
        this.quoteClient.clearCache(this.minuteRequestId);
    }
}
