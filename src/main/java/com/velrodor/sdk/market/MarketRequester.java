/*
 * Gives callers one method per market-data query, each of which forwards the caller's id, a fixed
 * numeric type code, the params and the listener to a QuoteRequestManager built in the
 * constructor. Most queries call sendRequest, and some call sendRequestWithMode with an extra mode
 * argument. Only requestQuotes can instead subscribe through the shared PushSubscriber. That
 * subscription is keyed by this object's hashCode and the id, so clearCache and clearAllCache both
 * cancel on the manager and unsubscribe on the push side. The id-based update methods apply each
 * change to both id and Integer.MAX_VALUE - id.
 */
package com.velrodor.sdk.market;

import android.content.Context;

import com.velrodor.sdk.market.internal.PushSubscriber;
import com.velrodor.sdk.market.internal.QuoteRequestManager;

import java.util.List;

/**
 * 行情请求对象
 */
public final class MarketRequester {

    /**
     * Kept so the PushSubscriber instance can be fetched again in requestQuotes and in the two
     * clear methods.
     */
    private final Context context;
    /**
     * Created once per requester, and every request, cancel and parameter update made through this
     * object goes to this same instance.
     */
    private final QuoteRequestManager requestManager;

    public MarketRequester(Context context) {
        // Defaults are refreshIntervalMs -1 here and forceRefresh false in the two-argument form.
        // Both are passed unchanged to the request manager.
        this(context, -1);
    }

    public MarketRequester(Context context, int refreshIntervalMs) {
        this(context, refreshIntervalMs, false);
    }

    /**
     * 创建行情请求对象
     */
    public MarketRequester(Context context, int refreshIntervalMs, boolean forceRefresh) {
        this.context = context;
        // The manager receives refreshIntervalMs and forceRefresh as given, and this class never
        // reads them again.
        this.requestManager = new QuoteRequestManager(context, refreshIntervalMs, forceRefresh);
    }

    public void requestVolPrice(int id, RequestParams params, ResponseListener listener) {
        // Passes mode 1, as do the other callers of sendRequestWithMode except
        // requestRegStockIndex and requestRegIndex, which pass 2.
        requestManager.sendRequestWithMode(id, 50, params, listener, 1);
    }

    public void requestQxInfo(int id, RequestParams params, ResponseListener listener) {
        // The number after the id is the type code that selects the query; each public method
        // hard-codes its own, so editing one changes what the manager is asked for.
        requestManager.sendRequest(id, 62, params, listener);
    }

    public void requestRelatedAhStock(int id, RequestParams params, ResponseListener listener) {
        requestManager.sendRequest(id, 24, params, listener);
    }

    public void requestSnapshot(int id, RequestParams params, ResponseListener listener) {
        requestManager.sendRequest(id, 59, params, listener);
    }

    public void requestBlockStocks(int id, RequestParams params, ResponseListener listener) {
        requestManager.sendRequest(id, 5, params, listener);
    }

    public void requestCategoryStocks(int id, RequestParams params, ResponseListener listener) {
        requestManager.sendRequest(id, 64, params, listener);
    }

    public void requestRanking(int id, RequestParams params, ResponseListener listener) {
        requestManager.sendRequest(id, 4, params, listener);
    }

    public void requestDdeRank(int id, RequestParams params, ResponseListener listener) {
        requestManager.sendRequest(id, 45, params, listener);
    }

    public void requestFactorData(int id, RequestParams params, ResponseListener listener) {
        requestManager.sendRequest(id, 32, params, listener);
    }

    public void requestQuotes(int id, RequestParams params, ResponseListener listener) {
        // Category 3 and custom-key requests go through the request manager, others through push
        if (params.getCategory() != 3 && !params.isUseCustomKey()) {
            PushSubscriber pushSubscriber = PushSubscriber.getInstance(context);
            // The register id joins this object's identity hash and the caller's id: hashCode 1234
            // and id 7 give "1234_7". clearCache rebuilds the same string and clearAllCache uses
            // its "1234_" start, so neither needs a stored map of subscriptions.
            String registerId = hashCode() + "_" + id;
            pushSubscriber.subscribe(registerId, 6, params, listener);
        } else {
            requestManager.sendRequestWithMode(id, 6, params, listener, 1);
        }
    }

    public void requestRegStockIndex(int id, RequestParams params, ResponseListener listener) {
        // Mode 2 is used only here and in requestRegIndex.
        requestManager.sendRequestWithMode(id, 48, params, listener, 2);
    }

    public void requestStockAdjustment(int id, RequestParams params, ResponseListener listener) {
        requestManager.sendRequest(id, 60, params, listener);
    }

    public void requestStockPoolPreview(int id, RequestParams params, ResponseListener listener) {
        requestManager.sendRequest(id, 61, params, listener);
    }

    public void requestStockPoolStats(int id, RequestParams params, ResponseListener listener) {
        requestManager.sendRequest(id, 41, params, listener);
    }

    public void requestTickData(int id, RequestParams params, ResponseListener listener) {
        requestManager.sendRequestWithMode(id, 7, params, listener, 1);
    }

    public void requestTransData(int id, RequestParams params, ResponseListener listener) {
        requestManager.sendRequestWithMode(id, 8, params, listener, 1);
    }

    public void requestWarrantRelatedStock(int id, RequestParams params, ResponseListener listener) {
        requestManager.sendRequest(id, 29, params, listener);
    }

    public void requestYyData(int id, RequestParams params, ResponseListener listener) {
        requestManager.sendRequest(id, 56, params, listener);
    }

    /**
     * 取消所有请求并注销本对象的推送订阅
     */
    public void clearAllCache() {
        // Both routes are cleared because requestQuotes may have sent a request to either the
        // request manager or the push subscriber.
        requestManager.cancelAll();
        PushSubscriber pushSubscriber = PushSubscriber.getInstance(context);
        // The argument is the string that every register id of this object starts with. The
        // trailing "_" separates hash from id, so "1234_" is not a start of "12345_7".
        pushSubscriber.unsubscribeAll(hashCode() + "_");
    }

    /**
     * 取消指定id的请求并注销其推送订阅
     */
    public void clearCache(int id) {
        // Both routes are cleared for every id, since nothing records which route requestQuotes
        // chose for it.
        requestManager.cancelRequestPair(id);
        PushSubscriber pushSubscriber = PushSubscriber.getInstance(context);
        String registerId = hashCode() + "_" + id;
        // This must match the string built in requestQuotes exactly, since it is the only link
        // back to the subscription.
        pushSubscriber.unsubscribe(registerId);
    }

    public void requestByCodes(int id, List<Integer> codes, List<String> names) {
        // Applies the new codes and names to id and to its mirror Integer.MAX_VALUE - id. For id 5
        // the mirror is 2147483642, and id 0 mirrors to Integer.MAX_VALUE. requestStockStatus and
        // requestStatusList use the same pairing.
        requestManager.updateParams(id, codes, names);
        requestManager.updateParams((Integer.MAX_VALUE - id), codes, names);
    }

    public void requestStockStatus(int id, int status) {
        // Same id/mirror pairing as requestByCodes, with status passed through as the request flag
        // for both.
        requestManager.setRequestFlag(id, status);
        requestManager.setRequestFlag((Integer.MAX_VALUE - id), status);
    }

    public void requestStatusList(int id, int wn) {
        // Sends wn to both the id and its mirror, like the two methods above.
        requestManager.setWn(id, wn);
        requestManager.setWn((Integer.MAX_VALUE - id), wn);
    }

    public void requestAhStockList(int id, RequestParams params, ResponseListener listener) {
        requestManager.sendRequest(id, 21, params, listener);
    }

    public void requestBlocksOfStock(int id, RequestParams params, ResponseListener listener) {
        requestManager.sendRequest(id, 23, params, listener);
    }

    public void requestBrokerQueue(int id, RequestParams params, ResponseListener listener) {
        requestManager.sendRequestWithMode(id, 20, params, listener, 1);
    }

    public void requestChipDistribution(int id, RequestParams params, ResponseListener listener) {
        requestManager.sendRequest(id, 51, params, listener);
    }

    public void requestStockDdz(int id, RequestParams params, ResponseListener listener) {
        requestManager.sendRequest(id, 18, params, listener);
    }

    public void requestDxjl(int id, RequestParams params, ResponseListener listener) {
        requestManager.sendRequest(id, 58, params, listener);
    }

    public void requestFxData(int id, RequestParams params, ResponseListener listener) {
        requestManager.sendRequest(id, 55, params, listener);
    }

    public void requestHkWarrants(int id, RequestParams params, ResponseListener listener) {
        requestManager.sendRequest(id, 27, params, listener);
    }

    public void requestIndexByInterval(int id, RequestParams params, ResponseListener listener) {
        requestManager.sendRequest(id, 19, params, listener);
    }

    public void requestIndexByDate(int id, RequestParams params, ResponseListener listener) {
        requestManager.sendRequest(id, 22, params, listener);
    }

    public void requestRegIndex(int id, RequestParams params, ResponseListener listener) {
        requestManager.sendRequestWithMode(id, 47, params, listener, 2);
    }

    public void requestKLineData(int id, RequestParams params, ResponseListener listener) {
        requestManager.sendRequest(id, 12, params, listener);
    }

    public void requestDxjlByDate(int id, RequestParams params, ResponseListener listener) {
        requestManager.sendRequest(id, 17, params, listener);
    }

    public void requestLatestAnomalies(int id, RequestParams params, ResponseListener listener) {
        requestManager.sendRequest(id, 57, params, listener);
    }

    public void requestMarketStatus(int id, int code, ResponseListener listener) {
        // Builds params from the code alone. Because the RequestParams constructor adds a code
        // only when it is 0 or more, a negative code yields params with no codes at all.
        requestManager.sendRequest(id, 2, new RequestParams(code, null), listener);
    }

    public void requestMinuteData(int id, RequestParams params, ResponseListener listener) {
        requestManager.sendRequest(id, 9, params, listener);
    }

    public void requestMoneyFlow(int id, RequestParams params, ResponseListener listener) {
        requestManager.sendRequest(id, 13, params, listener);
    }

    public void requestMoneyFlowRank(int id, RequestParams params, ResponseListener listener) {
        requestManager.sendRequest(id, 14, params, listener);
    }

    public void requestMoneyFlowRankSimple(int id, RequestParams params, ResponseListener listener) {
        requestManager.sendRequest(id, 28, params, listener);
    }

    public void requestOptionQuotes(int id, RequestParams params, ResponseListener listener) {
        requestManager.sendRequest(id, 26, params, listener);
    }

    public void requestOptionStocks(int id, RequestParams params, ResponseListener listener) {
        requestManager.sendRequest(id, 53, params, listener);
    }

    public void requestOrderQueue(int id, RequestParams params, ResponseListener listener) {
        requestManager.sendRequestWithMode(id, 15, params, listener, 1);
    }

    public void requestPriceOrder(int id, RequestParams params, ResponseListener listener) {
        requestManager.sendRequestWithMode(id, 16, params, listener, 1);
    }
}
