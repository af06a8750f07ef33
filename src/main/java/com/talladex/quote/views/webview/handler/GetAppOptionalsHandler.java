/*
 * Answers a web page's getAppOptionals request with the saved optional stocks read from
 * OptionalStockDao. handle stores the WebView and queues queryOptionals on the main executor.
 * queryOptionals parses the JSON body for the callback name, serializes the stocks with Gson and
 * passes the JSON as one quoted string argument to the callback. With no stocks the argument is an
 * empty string rather than an empty array.
 */
package com.talladex.quote.views.webview.handler;

import android.content.Context;
import android.webkit.WebView;

import bridge.EventHandler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talladex.base.data.model.TFJsonOptionalStock;
import com.talladex.base.util.AppExecutors;
import com.talladex.common.optional.db.OptionalStockDao;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Pattern;

public class GetAppOptionalsHandler implements EventHandler {
    private static final Pattern CALLBACK_NAME =
            Pattern.compile("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*");
    private final String METHOD = "getAppOptionals";
    private String callback = "";
    private WebView webView;

    private void queryOptionals(String content) {
        Gson gson = new Gson();
        Map<String, String> jsonMap = null;
        TypeToken<Map<String, String>> typeToken = new TypeToken<Map<String, String>>() {
        };
        try {
            jsonMap = gson.fromJson(content, typeToken.getType());
            // Set directly on the executor task, so it is read right away in this same call.
            callback = jsonMap.get("callback");
            String json = "";
            ArrayList<TFJsonOptionalStock> stocks = OptionalStockDao.getInstance().getJsonStocks();
            // A null or empty DAO result leaves json empty.
            if (stocks != null && !stocks.isEmpty()) {
                json = gson.toJson(stocks);
            }
            if (webView != null && isCallbackName(callback))
                webView.loadUrl("javascript:" + callback + "('" + json + "')");
        } catch (Exception e) {
            // A bad body or a failed read is swallowed, and the page gets no reply.
            String msg = e.getMessage();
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
        AppExecutors.getInstance().getMainExecutor().execute(() -> queryOptionals(content));
        return null;
    }
}
