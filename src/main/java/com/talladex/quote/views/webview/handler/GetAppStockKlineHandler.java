/*
 * Relays a web page's getAppStockKline request to a KlineRequestListener, then sends the K-line
 * data back to the page. handle parses stock_code, set_code and callback, keeps the callback in a
 * field and queues the listener call on the main executor. The holder of this handler later calls
 * onKlineData, which queues sendKline. sendKline calls the stored callback with a quote JSON
 * object and a K-line JSON array as two string arguments. A single field holds the callback, so
 * data is sent to the callback set by the most recent request.
 */
package com.talladex.quote.views.webview.handler;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import bridge.EventHandler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talladex.base.util.AppExecutors;
import com.velrodor.sdk.market.StockQuote;
import com.velrodor.sdk.market.data.UPMarketKLineData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class GetAppStockKlineHandler implements EventHandler {
    private static final Pattern CALLBACK_NAME =
            Pattern.compile("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*");
    /**
     * May be null, in which case notifyListener drops the request.
     */
    private KlineRequestListener listener;
    private final String METHOD = "getAppStockKline";
    private String callback = "";
    private WebView webView;

    public GetAppStockKlineHandler(KlineRequestListener listener) {
        this.listener = listener;
    }

    private void notifyListener(String stkCode, int setCode) {
        if (listener != null) {
            listener.onKlineRequested(stkCode, setCode);
        }
    }

    private void sendKline(StockQuote quote, List<UPMarketKLineData> kline) {
        // Returns before any work when no request has set a usable callback, for example before
        // the first request or when the body had none.
        if(TextUtils.isEmpty(callback) || !isCallbackName(callback))
            return;
        Gson gson = new Gson();
        Map<String, String> quoteMap = new HashMap<>();
        String quoteJson = "";
        // A null quote sends an empty first argument. The object carries only name, code and
        // setCode, with setCode as a string.
        if (quote != null) {
            quoteMap.put("name", quote.name);
            quoteMap.put("code", quote.code);
            quoteMap.put("setCode", String.valueOf(quote.setCode));
            quoteJson = gson.toJson(quoteMap);
        }
        String kLineJson = "";
        // A null or empty list sends an empty second argument, not an empty array.
        if (kline != null && !kline.isEmpty()) {
            kLineJson = gson.toJson(kline);
        }
        if (webView != null)
            webView.loadUrl("javascript:" + callback + "('" + quoteJson + "','" + kLineJson + "')");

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
        Gson gson = new Gson();
        String code = null;
        int setCode = 0;
        Map<String, String> jsonMap = null;
        TypeToken<Map<String, String>> typeToken = new TypeToken<Map<String, String>>() {
        };
        // callback is replaced before set_code is parsed. A missing or non-numeric set_code
        // therefore skips the listener, but later K-line data still goes to this callback.
        try {
            jsonMap = gson.fromJson(content, typeToken.getType());
            callback = jsonMap.get("callback");
            code = jsonMap.get("stock_code");
            setCode = Integer.parseInt(jsonMap.get("set_code"));
            final String fCode = code;
            final int fSetCode = setCode;
            AppExecutors.getInstance()
                    .getMainExecutor()
                    .execute(() -> notifyListener(fCode, fSetCode));
        } catch (Exception e) {
        }
        // The answer comes only through onKlineData.
        return null;
    }

    /**
     * May be called from any thread; the send itself runs on the main executor.
     */
    public void onKlineData(final StockQuote quote, final List<UPMarketKLineData> kLineData) {
        AppExecutors.getInstance().getMainExecutor().execute(() -> sendKline(quote, kLineData));
    }

    public void reset() {

    }

    /**
     * Receives the stock code and set code of each parsed request, on the main executor.
     */
    public interface KlineRequestListener {
        void onKlineRequested(String stkCode, int setCode);
    }

}
