/*
 * Keeps each repeating quote request under a caller-chosen reqId with the caller's callback, and
 * sends it through a main-looper Handler whose message what is that reqId, so handleMessage passes
 * the request to MarketManager.dispatch. Requests are built with the internal responseListener,
 * which finds the holder through the request tag, merges cached data for push requests, forwards
 * the response to the callback and schedules the next send. A push request may have a paired
 * refresh request under Integer.MAX_VALUE - reqId, and cancelling a push request clears its cache
 * and dispatches a category 2 copy.
 */
package com.velrodor.sdk.market.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.velrodor.base.utils.AppUtils;
import com.velrodor.sdk.market.RequestParams;
import com.velrodor.sdk.market.ResponseListener;
import com.velrodor.sdk.market.MarketResponse;
import com.velrodor.sdk.market.StockQuote;
import com.velrodor.sdk.market.data.UPMarketPriceVolData;
import com.velrodor.sdk.market.data.UPMarketTickData;
import com.velrodor.sdk.market.data.UPMarketTransData;
import com.velrodor.sdk.market.internal.utils.MarketDataConverter;
import com.velrodor.sdk.market.internal.utils.MarketLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuoteRequestManager implements Handler.Callback {
    /**
     * Modes for sendRequestWithMode: NONE sends no paired request, COPY also sends a category 4
     * clone under the paired id, REPLACE only marks the main request as push.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_COPY = 1;
    public static final int MODE_REPLACE = 2;

    /**
     * Fallback for a non-positive interval, and the fixed delay after any response that is not
     * realtime.
     */
    private static final int DEFAULT_REFRESH_INTERVAL_MS = 3000;
    /**
     * Cached tick and transaction lists are capped at this length when the request's count is zero
     * or negative.
     */
    private static final int MAX_LIST_SIZE = 500;

    /**
     * Paired refresh requests share this table with main requests, under Integer.MAX_VALUE -
     * reqId.
     */
    private final SparseArray<RequestHolder> requests = new SparseArray<>();
    /**
     * Keyed by buildCacheKey, so requests with the same first code and name share an entry.
     */
    private final Map<String, List<UPMarketTransData>> transCache = new HashMap<>();
    private final Map<String, List<UPMarketTickData>> tickCache = new HashMap<>();
    private final Map<String, UPMarketPriceVolData> priceVolCache = new HashMap<>();
    private final Context context;
    private boolean forceRefresh;
    private final Handler handler;
    private final int refreshIntervalMs;
    private final ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onResponse(MarketResponse response) {
            // The tag is the Integer reqId set through createRequestWithKey; a response whose
            // request has no tag would fail on unboxing.
            int reqId = (int) response.request.tag;
            RequestHolder holder = requests.get(reqId);
            if (holder == null || holder.request == null) {
                return;
            }
            // Holders swap in new request objects when params change or the id is resent, so
            // responses to an older object are dropped here.
            if ((response.request != holder.request)) {
                return;
            }
            if (holder.request != null && holder.request.isPushRequest()) {
                mergeCachedData(holder, response);
            }

            // The callback may cancel or resend this id, so the holder is looked up again below.
            holder.callback.onResponse(response);

            RequestHolder delayHolder = requests.get(reqId);
            if (delayHolder == null) {
                return;
            }

            if (delayHolder.request != null) {
                delayHolder.request.refresh = false;
            }
            boolean complete = true;
            // A non-push request counts as complete; for a push request complete equals
            // response.isHasMore(). When complete is false the request is non-null, which the pair
            // scheduling relies on.
            if ((delayHolder.request != null)) {
                complete = (!delayHolder.request.isPushRequest() || response.isHasMore());
            }
            // A non-realtime response resends after a fixed 3000 ms whatever complete is; a
            // realtime one resends after computeDelayMs only when complete.
            if (!response.isRealtime()) {
                scheduleMessage(reqId, delayHolder.request, DEFAULT_REFRESH_INTERVAL_MS);
            } else if (complete) {
                scheduleMessage(reqId, delayHolder.request, computeDelayMs(delayHolder.request != null ? delayHolder.request.params : null));
            }
            if (!complete) {
                // 配对的刷新请求以 Integer.MAX_VALUE - reqId 为ID
                RequestHolder pairHolder = requests.get(Integer.MAX_VALUE - reqId);
                if (pairHolder == null) {
                    return;
                }
                // The paired request waits 7000 ms longer than the main delay: with computeDelayMs
                // at 3000 it fires after 10000 ms.
                scheduleMessage(Integer.MAX_VALUE - reqId, pairHolder.request, computeDelayMs(delayHolder.request.params) + 7000);
            }
        }
    };

    QuoteRequestManager(Context context) {
        this(context, DEFAULT_REFRESH_INTERVAL_MS, false);
    }

    public QuoteRequestManager(Context context, int refreshIntervalMs, boolean forceRefresh) {
        this.context = AppUtils.getAppContext(context);
        // handleMessage runs on the main thread, and keying messages by reqId lets scheduleMessage
        // and cancelRequest drop pending sends per id.
        this.handler = new Handler(Looper.getMainLooper(), this);
        // A non-positive interval falls back to 3000 ms.
        this.refreshIntervalMs = refreshIntervalMs > 0 ? refreshIntervalMs : DEFAULT_REFRESH_INTERVAL_MS;
        this.forceRefresh = forceRefresh;
    }

    /**
     * Refills the stored request's params and rebuilds it with the same reqId tag and listener;
     * the callback stays. Unknown ids are ignored; the stored request must have params.
     */
    public void updateParams(int reqId, List<Integer> setList, List<String> nameList) {
        RequestHolder holder = requests.get(reqId);
        if (holder == null) {
            return;
        }
        holder.request.params.clear();
        holder.request.params.addCodes(setList, nameList);
        holder.request = RequestBuilder.createRequestWithKey(context, reqId, holder.request.type, holder.request.params,
                holder.request.listener);
    }

    /**
     * Writes reqFlag as the params offset and rebuilds only when the value changes, so a repeated
     * value keeps the current request object.
     */
    public void setRequestFlag(int reqId, int reqFlag) {
        RequestHolder holder = requests.get(reqId);
        if (holder == null) {
            return;
        }
        if (holder.request.params.getOffset() != reqFlag) {
            holder.request.params.setOffset(reqFlag);
            holder.request = RequestBuilder.createRequestWithKey(context, reqId, holder.request.type, holder.request.params,
                holder.request.listener);
        }
    }
    /**
     * Like setRequestFlag but for the count, which mergeCachedData also uses as its cache limit.
     */
    public void setWn(int reqId, int wn) {
        RequestHolder holder = requests.get(reqId);
        if (holder == null) {
            return;
        }
        if (holder.request.params.getCount() != wn) {
            holder.request.params.setCount(wn);
            holder.request = RequestBuilder.createRequestWithKey(context, reqId, holder.request.type, holder.request.params,
                holder.request.listener);
        }
    }

    /**
     * Cancelling first tears down any push request stored under reqId. The request gets the
     * internal responseListener while the holder keeps the caller's callback; params must be
     * non-null. A category 4 request first goes out after 10000 ms, any other on the next
     * main-loop turn.
     */
    public void sendRequest(int reqId, int reqType, RequestParams params, ResponseListener callback) {
        cancelRequest(reqId);
        MarketRequest request = RequestBuilder.createRequestWithKey(context, reqId, reqType, params, responseListener);
        requests.put(reqId, new RequestHolder(request, callback));

        if (params.getCategory() == 4) {
            scheduleMessage(reqId, request, 10000);
        } else {
            scheduleMessage(reqId, request, 0);
        }
    }

    /**
     * With MODE_NONE, category 3 or a custom key any paired request is cancelled; otherwise the
     * caller's params become category 1, and MODE_COPY also sends a category 4 clone, for reqId 5
     * under id 2147483642. Other modes leave an existing paired request in place.
     */
    public void sendRequestWithMode(int reqId, int reqType, RequestParams params, ResponseListener callback, int mode) {
        if (params == null) {
            params = new RequestParams();
        }
        if (mode == MODE_NONE || params.getCategory() == 3 || params.isUseCustomKey()) {
            cancelRequest(Integer.MAX_VALUE - reqId);
        } else {
            if (mode == MODE_COPY) {
                RequestParams refreshParams = params.clone();
                refreshParams.setCategory((byte) 4);
                sendRequest(Integer.MAX_VALUE - reqId, reqType, refreshParams, callback);
            }
            params.setCategory((byte) 1);
        }
        sendRequest(reqId, reqType, params, callback);
    }

    public void cancelAll() {
        // Keys are copied first because cancelRequest removes entries and would shift SparseArray
        // indices mid-loop; cancelling an id twice only clears messages again.
        int[] reqIds = new int[requests.size()];
        for (int i = 0, len = requests.size(); i < len; i++) {
            reqIds[i] = requests.keyAt(i);
        }
        for (int reqId : reqIds) {
            cancelRequestPair(reqId);
        }
    }

    public void cancelRequestPair(int reqId) {
        cancelRequest(reqId);
        cancelRequest(Integer.MAX_VALUE - reqId);
    }

    /**
     * Resend delay: refreshIntervalMs when forceRefresh is set. Otherwise the smallest delay over
     * each code's time slots, or over the code itself when it has none, with non-positive delays
     * counted as refreshIntervalMs. With slot delays 0 and 5000 and refreshIntervalMs 3000, the
     * result is min(3000, 5000) = 3000.
     */
    private long computeDelayMs(RequestParams params) {
        if (forceRefresh) {
            return refreshIntervalMs;
        }
        // With no codes the delay comes from block id 0, non-positive values again becoming
        // refreshIntervalMs.
        if (params == null || params.getCodeCount() == 0) {
            long delay = MarketManager.getBlockRemainingMs(context, 0);
            return delay <= 0 ? refreshIntervalMs : delay;
        }

        long minDelay = Long.MAX_VALUE;
        for (int i = 0, len = params.getCodeCount(); i < len; i++) {
            if (MarketConfig.getTimeSlots(params.getCode(i)) != null) {
                for (short id : MarketConfig.getTimeSlots(params.getCode(i))) {
                    long delay = MarketManager.getBlockRemainingMs(context, id);
                    if (delay <= 0) {
                        delay = refreshIntervalMs;
                    }
                    minDelay = Math.min(minDelay, delay);
                }
            } else {
                long delay = MarketManager.getBlockRemainingMs(context, params.getCode(i));
                if (delay <= 0) {
                    delay = refreshIntervalMs;
                }
                minDelay = Math.min(minDelay, delay);
            }
        }

        // Reached only when every code has an empty time-slot array, so the loop never set
        // minDelay.
        if (minDelay == Long.MAX_VALUE) {
            minDelay = refreshIntervalMs;
        }

        return minDelay;
    }

    private void scheduleMessage(int reqId, MarketRequest request, long delayMs) {
        // Removing first keeps at most one pending send per id; the message carries the request
        // given here, not whatever the holder stores when it fires.
        handler.removeMessages(reqId);
        Message message = handler.obtainMessage(reqId, request);
        handler.sendMessageDelayed(message, delayMs);
    }

    private void cancelRequest(int reqId) {
        handler.removeMessages(reqId);
        RequestHolder holder = requests.get(reqId);
        if (holder == null) {
            return;
        }
        requests.remove(reqId);
        // Only push requests are torn down: their params switch to category 2 and a new request
        // with the same reqId and no listener is dispatched at once, not through the handler.
        if (holder.request.isPushRequest()) {
            clearCache(holder);
            holder.request.params.setCategory((byte) 2);
            MarketManager.dispatch(context, RequestBuilder.createRequestWithId(context, holder.request.reqId, holder.request.type, holder.request.params, null));
        }
    }

    /**
     * Only tick and transaction lists are removed; priceVolCache entries stay.
     */
    private void clearCache(RequestHolder holder) {
        String key = buildCacheKey(holder.request);
        if (holder.request.type == MarketRequest.REQ_TYPE_8) {
            transCache.remove(key);
        } else if (holder.request.type == MarketRequest.REQ_TYPE_7) {
            tickCache.remove(key);
        }
    }

    /**
     * Uses the first code and name only, so code 3 and name A give "3_A"; params must hold at
     * least one code.
     */
    private String buildCacheKey(MarketRequest request) {
        return request.params.getCode(0) + "_" + request.params.getName(0);
    }

    @SuppressWarnings("unchecked")
    private void mergeCachedData(RequestHolder holder, MarketResponse response) {
        if (!response.isRealtime()) {
            return;
        }
        int limit = holder.request.params.getCount();
        String key = buildCacheKey(holder.request);
        List<UPMarketTransData> transList;
        List<UPMarketTickData> tickList;
        if (holder.request.type == MarketRequest.REQ_TYPE_8) {
            transList = transCache.get(key);
            // On refresh the cached list is emptied in place, so afterwards it holds only this
            // response's entries.
            if (transList != null && transList.size() > 0 && holder.request.refresh) {
                transList.clear();
            }
            if (response.getTransList() != null) {
                if (transList == null) {
                    transList = new ArrayList<UPMarketTransData>();
                }
                transList.addAll(response.getTransList());
                if (limit <= 0) {
                    limit = MAX_LIST_SIZE;
                }
                // Keeps the newest limit entries: 480 cached plus 40 new with limit 500 drops the
                // oldest 20. The subList view is copied so the cache holds a standalone list.
                if (transList.size() > limit) {
                    transList = transList.subList(transList.size() - limit, transList.size());
                    transList = new ArrayList<UPMarketTransData>(transList);
                }
                transCache.put(key, transList);
            }
            // The response always leaves with the cached list, which is null if this key never had
            // data.
            response.setTransList(transCache.get(key));
        } else if (holder.request.type == MarketRequest.REQ_TYPE_7) {
            tickList = tickCache.get(key);
            if (tickList != null && tickList.size() > 0 && holder.request.refresh) {
                tickList.clear();
            }
            if (response.getTickList() != null) {
                if (tickList == null) {
                    tickList = new ArrayList<UPMarketTickData>();
                }
                tickList.addAll(response.getTickList());
                if (limit <= 0) {
                    limit = MAX_LIST_SIZE;
                }
                if (tickList.size() > limit) {
                    tickList = tickList.subList(tickList.size() - limit, tickList.size());
                    tickList = new ArrayList<UPMarketTickData>(tickList);
                }
                tickCache.put(key, tickList);
            }
            response.setTickList(tickCache.get(key));
        } else if (holder.request.type == MarketRequest.REQ_TYPE_50) {
            UPMarketPriceVolData priceVolData = priceVolCache.get(key);
            // On refresh the response's data replaces the cache, and a null value removes the
            // entry below.
            if (holder.request.refresh) {
                priceVolData = response.getPriceVol();
            } else if (response.getPriceVol() != null && response.getPriceVol().priceVolList != null) {
                if (priceVolData == null) {
                    priceVolData = new UPMarketPriceVolData();
                }
                if (priceVolData.priceVolList == null) {
                    priceVolData.priceVolList = new ArrayList<UPMarketPriceVolData.PriceVolItem>();
                }
                // Merges by price: cached 10.0 with volume 100 plus incoming 10.0 with 5 and 10.5
                // with 3 give 10.0 with 105 and a new 10.5 item with 3.
                for (UPMarketPriceVolData.PriceVolItem pvItem : response.getPriceVol().priceVolList) {
                    boolean need = false;
                    for (UPMarketPriceVolData.PriceVolItem item : priceVolData.priceVolList) {
                        if (pvItem.price == item.price) {
                            item.volume += pvItem.volume;
                            need = true;
                        }
                    }
                    if (!need) {
                        priceVolData.priceVolList.add(pvItem);
                    }
                }
                priceVolData.maxPriceVolItem = response.getPriceVol().maxPriceVolItem;
            }
            // Unlike the list caches, this is trimmed only when count is positive, keeping the
            // tail.
            if (limit > 0 && priceVolData != null && priceVolData.priceVolList != null && priceVolData.priceVolList.size() > limit) {
                List<UPMarketPriceVolData.PriceVolItem> subList = priceVolData.priceVolList.subList(priceVolData.priceVolList.size() - limit, priceVolData.priceVolList.size());
                priceVolData.priceVolList = new ArrayList<UPMarketPriceVolData.PriceVolItem>(subList);
            }
            if (priceVolData != null) {
                priceVolCache.put(key, priceVolData);
            } else {
                priceVolCache.remove(key);
            }
            response.setPriceVol(priceVolData);
        } else if (holder.request.type == MarketRequest.REQ_TYPE_6) {
            RequestParams params = holder.request.params;
            List<StockQuote> quotes = response.getItems();
            // Quotes are padded only on a refresh response with fewer quotes than requested codes,
            // and not for category 2.
            if (!holder.request.refresh) {
                return;
            }
            if (params == null || params.getCodeCount() <= (quotes == null ? 0 : quotes.size())) {
                return;
            }
            if (params.getCategory() == 2) {
                return;
            }
            MarketLog.logError(context, "handlePushRspData", "stockHq fill:" + params.getCodeCount() + ", rsp:" + (quotes == null ? 0 : quotes.size()));
            // Returned quotes are indexed by MarketCache.hashBlockKey so the rebuilt list follows
            // params order; each missing code gets a new StockQuote filled by MarketDataConverter,
            // giving one entry per code.
            SparseArray<StockQuote> smapData = new SparseArray<StockQuote>();
            if (quotes != null) {
                for (StockQuote quote : quotes) {
                    smapData.put(MarketCache.hashBlockKey(quote.setCode, quote.code), quote);
                }
            }
            List<StockQuote> items = new ArrayList<StockQuote>(params.getCodeCount());
            for (int i = 0; i < params.getCodeCount(); i++) {
                StockQuote data = smapData.get(MarketCache.hashBlockKey(params.getCode(i), params.getName(i)));
                if (data != null) {
                    items.add(data);
                } else {
                    StockQuote quote = new StockQuote(params.getCode(i), params.getName(i));
                    MarketDataConverter.fillStockBaseData(context, quote);
                    items.add(quote);
                }
            }
            response.setItems(items);
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // message.obj is the request passed to scheduleMessage; returning true marks the message
        // handled.
        MarketManager.dispatch(context, (MarketRequest) message.obj);
        return true;
    }

    /**
     * request is not final because the update methods replace it; callback stays the caller's
     * listener for the holder's whole life.
     */
    final class RequestHolder {
        MarketRequest request;
        final ResponseListener callback;

        RequestHolder(MarketRequest request, ResponseListener callback) {
            this.request = request;
            this.callback = callback;
        }
    }
}
