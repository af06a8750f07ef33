/*
 * Merges several tagged push subscriptions into one request sent through QuoteRequestManager under
 * a fixed id. Every subscribe or unsubscribe rebuilds the merged parameters from all subscriptions
 * and sends them again, or cancels the request once none remain. Each incoming push is split per
 * subscription by the codes that subscription asked for.
 */
package com.velrodor.sdk.market.internal;

import android.content.Context;

import com.velrodor.sdk.market.MarketResponse;
import com.velrodor.sdk.market.RequestParams;
import com.velrodor.sdk.market.ResponseListener;
import com.velrodor.sdk.market.StockQuote;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushSubscriber {
    /**
     * Every merged push request shares this id, so each send or cancel acts on the same request.
     */
    private static final int REQUEST_ID = 1000;

    private static volatile PushSubscriber instance;

    private final QuoteRequestManager requestManager;
    /**
     * Keyed by tag. Subscribing again with the same tag replaces the earlier entry.
     */
    private Map<String, Subscription> subscriptions = new HashMap<>();

    final class Subscription {
        RequestParams params;
        ResponseListener listener;

        Subscription(RequestParams params, ResponseListener listener) {
            this.params = params;
            this.listener = listener;
        }
    }

    /**
     * Each subscription gets only the quotes whose codes its params contain. A subscription with
     * no listener or no matching quote gets no callback.
     */
    private final ResponseListener pushListener = new ResponseListener() {
        @Override
        public void onResponse(MarketResponse response) {
            if (!subscriptions.isEmpty()) {
                // Iterates a copy, so a listener may subscribe or unsubscribe from its callback
                // without disturbing the loop.
                List<Subscription> sortedSubscriptions = new ArrayList<>(subscriptions.values());
                for (Subscription subscription : sortedSubscriptions) {
                    List<StockQuote> items = new ArrayList<>();
                    if (response.getItems() != null) {
                        for (StockQuote stock : response.getItems()) {
                            if (subscription.params.containsCode(stock.setCode, stock.code)) {
                                items.add(stock);
                            }
                        }
                    }
                    if (subscription.listener != null && !items.isEmpty()) {
                        // Each subscription gets its own response carrying the original request.
                        MarketResponse newResponse = new MarketResponse(response.request);
                        newResponse.setItems(items);
                        subscription.listener.onResponse(newResponse);
                    }
                }
            }
        }
    };

    private PushSubscriber(Context context) {
        this.requestManager = new QuoteRequestManager(context);
    }

    /**
     * Mode starts at 2 and drops to the lowest mode of any subscription, so modes 2 and 1 give 1.
     * Codes from all subscriptions are merged without duplicates. Returns null when there are no
     * subscriptions.
     */
    private RequestParams buildParams() {
        if (subscriptions.isEmpty()) {
            return null;
        }
        RequestParams params = new RequestParams();
        params.setMode((byte) 2);
        for (Subscription subscription : subscriptions.values()) {
            if (subscription.params.getMode() < params.getMode()) {
                params.setMode(subscription.params.getMode());
            }
            for (int i = 0; i < subscription.params.getCodeCount(); i++) {
                if (!params.containsCode(subscription.params.getCode(i), subscription.params.getName(i))) {
                    params.addCode(subscription.params.getCode(i), subscription.params.getName(i));
                }
            }
        }
        return params;
    }

    /**
     * The context is only used on the first call.
     */
    public static PushSubscriber getInstance(Context context) {
        if (instance == null) {
            synchronized (PushSubscriber.class) {
                if (instance == null) {
                    instance = new PushSubscriber(context);
                }
            }
        }
        return instance;
    }

    /**
     * Only marketType 6 is handled, and other types are ignored. The merged params go out as type
     * 6 with mode argument 1.
     */
    public void subscribe(String tag, int marketType, RequestParams params, ResponseListener listener) {
        if (marketType == 6) {
            subscriptions.put(tag, new Subscription(params, listener));
            RequestParams newParams = buildParams();
            requestManager.sendRequestWithMode(REQUEST_ID, 6,
                    newParams, pushListener, 1);
        }
    }

    /**
     * Tags are collected first because unsubscribe removes entries from the map. Each removal
     * sends or cancels the request on its own.
     */
    public void unsubscribeAll(String tagPrefix) {
        List<String> tags = new ArrayList<>();
        for (String tag : subscriptions.keySet()) {
            if (tag.startsWith(tagPrefix)) {
                tags.add(tag);
            }
        }
        for (String tag : tags) {
            unsubscribe(tag);
        }
    }

    /**
     * An unknown tag does nothing. Otherwise the request is sent again without this subscription's
     * codes, or cancelled once no subscriptions remain.
     */
    public void unsubscribe(String tag) {
        Subscription subscription = subscriptions.get(tag);
        if (subscription == null) {
            return;
        }
        subscriptions.remove(tag);
        RequestParams newParams = buildParams();
        if (newParams != null) {
            requestManager.sendRequestWithMode(REQUEST_ID, 6,
                    newParams, pushListener, 1);
        } else {
            requestManager.cancelRequestPair(REQUEST_ID);
        }
    }
}
