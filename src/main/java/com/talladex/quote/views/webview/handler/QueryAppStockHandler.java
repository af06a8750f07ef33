/*
 * Answers a web page's queryAppStock search with matching stocks. handle stores the WebView,
 * builds a StockSearch from the context on the first call, which requires that context to be an
 * Activity, and queues queryStocks on the main executor. queryStocks passes the input field to
 * StockSearch.searchList and copies the name, code, setCode and category of each result into
 * TFJsonOptionalStock objects. It sends them as one JSON string argument to the page's callback.
 */
package com.talladex.quote.views.webview.handler;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import bridge.EventHandler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talladex.base.data.model.TFJsonOptionalStock;
import com.talladex.base.util.AppExecutors;
import com.talladex.quote.utils.StockSearch;
import com.velrodor.sdk.market.StockQuote;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class QueryAppStockHandler implements EventHandler {
    private static final Pattern CALLBACK_NAME =
            Pattern.compile("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*");
    private final String METHOD = "queryAppStock";
    private String callback = "";
    private StockSearch stockResolver;
    private WebView webView;

    private void queryStocks(String content) {
        Gson gson = new Gson();
        Map<String, String> jsonMap = null;
        TypeToken<Map<String, String>> typeToken = new TypeToken<Map<String, String>>() {
        };
        try {
            // Cleared first, so a body that fails to parse does not leave the previous request's
            // callback for the catch block to answer.
            callback = "";
            jsonMap = gson.fromJson(content, typeToken.getType());
            callback = jsonMap.get("callback");
            String keyword = jsonMap.get("input");
            List<StockQuote> list = stockResolver.searchList(keyword);
            List<TFJsonOptionalStock> stocks = new ArrayList<>();
            if (list != null && !list.isEmpty()) {
                for (StockQuote data : list) {
                    TFJsonOptionalStock stock = new TFJsonOptionalStock();
                    stock.name = data.name;
                    stock.code = data.code;
                    stock.setCode = data.setCode;
                    stock.category = data.category;
                    stocks.add(stock);
                }
            }
            String json = "";
            // No results send an empty string, not an empty array.
            if (!stocks.isEmpty()) {
                json = gson.toJson(stocks);
            }
            if (webView != null && isCallbackName(callback))
                webView.loadUrl("javascript:" + callback + "('" + json + "')");
        } catch (Exception e) {
            String msg = e.getMessage();
            // On a failure after the callback was read, the page still gets an answer, with an
            // empty argument.
            if (webView != null && isCallbackName(callback))
                webView.loadUrl("javascript:" + callback + "('')");
        }

    }

    private static boolean isCallbackName(String name) {
        return name != null && CALLBACK_NAME.matcher(name).matches();
    }

    @Override
    public String getName() {
        return METHOD;
    }

    @Override
    public String handle(Context context, WebView webView, String content) {
        this.webView = webView;
        // Built once and reused. Later calls do not use their context for the search.
        if (stockResolver == null) {
            stockResolver = new StockSearch((Activity) context);
        }
        AppExecutors.getInstance().getMainExecutor().execute(() -> queryStocks(content));
        return null;
    }
}
