/*
 * Answers a web page's getAppStockQuote request with a quote snapshot and minute data for one
 * stock. handle parses code, setCode and callback, then chains two MarketApi calls: fetchQuotes in
 * mode 2, then fetchMinuteData with a count of 1, passing the first response's quote into the
 * second call. postQuote moves the result onto the main executor, where sendQuote builds a quote
 * JSON object and a minute JSON array and calls the page's callback with both as string arguments.
 * The callback is passed along as a parameter and is never stored in a field, so each request
 * answers its own callback.
 */
package com.talladex.quote.views.webview.handler;

import android.content.Context;
import android.webkit.WebView;

import bridge.EventHandler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talladex.base.util.AppExecutors;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.MarketResponse;
import com.velrodor.sdk.market.RequestParams;
import com.velrodor.sdk.market.ResponseListener;
import com.velrodor.sdk.market.StockQuote;
import com.velrodor.sdk.market.data.UPMarketMinuteData;
import logging.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class GetAppStockQuoteHandler implements EventHandler {
    private static final Pattern CALLBACK_NAME =
            Pattern.compile("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*");
    private WebView webView;
    private final String METHOD = "getAppStockQuote";

    private void postQuote(final StockQuote quote, final List<UPMarketMinuteData> minutes, final String callback) {
        // Network responses may arrive off the main thread, so the WebView call is queued on the
        // main executor.
        AppExecutors.getInstance().getMainExecutor().execute(() -> sendQuote(quote, minutes, callback));
    }

    private void sendQuote(StockQuote quote, List<UPMarketMinuteData> minutes, String callback) {
        // Any exception while building the reply, such as a quote whose klineData or price arrays
        // are null or empty, is printed, and the page gets no reply.
        try {
            Gson gson = new Gson();
            Map<String, String> quoteMap = new HashMap<>();
            String quoteJson = "";
            if (quote != null) {
                quoteMap.put("name", quote.name);
                quoteMap.put("code", quote.code);
                quoteMap.put("setCode", String.valueOf(quote.setCode));
                // Each number is sent as a string via String.valueOf, so the page parses them
                // itself.
                quoteMap.put("nowPrice", String.valueOf(quote.nowPrice));
                quoteMap.put("yClosePrice", String.valueOf(quote.yClosePrice));
                quoteMap.put("changeValue", String.valueOf(quote.changeValue));
                quoteMap.put("changeRatio", String.valueOf(quote.changeRatio));
                quoteMap.put("precise", String.valueOf(quote.precise));
                quoteMap.put("everyHand", String.valueOf(quote.everyHand));
                // Only the first sell and buy price levels are sent.
                quoteMap.put("sellOrderPrice", String.valueOf(quote.klineData.sellPrices[0]));
                quoteMap.put("buyOrderPrice", String.valueOf(quote.klineData.buyPrices[0]));
                // Total trading minutes, summed by MarketQuoteFormatter over the session table
                // that MarketApi returns for this setCode.
                quoteMap.put("mTradeMinutes", String.valueOf(MarketQuoteFormatter.sumSessionMinutes(MarketApi.getLegacyTable(quote.setCode))));
                quoteJson = gson.toJson(quoteMap);
            }

            String minuteJson = "";
            // Only the first entry's minuteList is sent. A missing or empty list gives an empty
            // second argument.
            if (minutes != null && !minutes.isEmpty() && minutes.get(0).minuteList != null
                    && minutes.get(0).minuteList.length > 0) {
                minuteJson = gson.toJson(minutes.get(0).minuteList);
            }
            if (webView != null && isCallbackName(callback)) {
                Logger.log("GetStockQuoteEventHandler", quoteJson + minuteJson);
                webView.loadUrl("javascript:" + callback + "('" + quoteJson + "','" + minuteJson + "')");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static boolean isCallbackName(String name) {
        return name != null && CALLBACK_NAME.matcher(name).matches();
    }

    private void requestMinuteData(final Context context, final StockQuote quote, String stockCode, int setCode,
                                   final String callback) {
        // The minute request uses the same setCode and stock code as the quote request.
        RequestParams params = new RequestParams(setCode, stockCode);
        params.setCount(1);
        MarketApi.fetchMinuteData(context, params, new ResponseListener() {

            @Override
            public void onResponse(MarketResponse response) {
                // A null response still answers the page, with an empty minute argument.
                if (response != null) {
                    List<UPMarketMinuteData> minutes = response.getMinuteList();
                    postQuote(quote, minutes, callback);
                } else {
                    postQuote(quote, null, callback);
                }
            }
        });
    }

    private void requestStockQuote(final Context context, final String stockCode, final int setCode,
                                   final String callback) {
        RequestParams params = new RequestParams(setCode, stockCode);
        params.setMode((byte) 2);
        MarketApi.fetchQuotes(context, params, new ResponseListener() {
            @Override
            public void onResponse(MarketResponse response) {
                // A null quote response still leads to the minute request, and the page then gets
                // an empty first argument.
                if (response != null) {
                    StockQuote quote = response.getFirstItem();
                    requestMinuteData(context, quote, stockCode, setCode, callback);
                } else {
                    requestMinuteData(context, null, stockCode, setCode, callback);
                }
            }
        });
    }

    @Override
    public String handle(final Context context, WebView webView, String content) {
        // Overwritten on each request, so sendQuote uses whichever WebView was stored last.
        this.webView = webView;
        Gson gson = new Gson();
        String code = null;
        int setCode = 0;
        Map<String, String> jsonMap = null;
        String callback = null;
        TypeToken<Map<String, String>> typeToken = new TypeToken<Map<String, String>>() {
        };
        // A bad body or a non-numeric setCode is swallowed before any request is made, so the page
        // gets no reply.
        try {
            jsonMap = gson.fromJson(content, typeToken.getType());
            callback = jsonMap.get("callback");
            code = jsonMap.get("code");
            setCode = Integer.parseInt(jsonMap.get("setCode"));
            requestStockQuote(context, code, setCode, callback);

        } catch (Exception e) {
            String msg = e.getMessage();
        }
        return null;
    }

    @Override
    public String getName() {
        return METHOD;
    }

}
