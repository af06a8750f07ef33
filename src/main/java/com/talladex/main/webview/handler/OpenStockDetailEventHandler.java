/*
 * Bridge handler for openStockDetail. It reads setCode and code from a JSON string map and routes
 * to the quote detail page on the calling thread, not through the main executor. The stock object
 * it passes depends on the configured quote supplier. It always returns an empty string, whether
 * or not navigation happened.
 */
package com.talladex.main.webview.handler;

import android.content.Context;
import android.webkit.WebView;

import bridge.EventHandler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AppConfig;
import com.talladex.tfi_export_new_quote.bean.StockBrief;

import java.lang.reflect.Type;
import java.util.Map;

import net.valvarex.quote.sdk.Utils;

public class OpenStockDetailEventHandler implements EventHandler{
    private final String eventName = "openStockDetail";
    private WebView webView;

    @Override
    public String handleEvent(Context context, final WebView webView, String data) {
        this.webView=webView;
        Gson gson = new Gson();
        Type type = new TypeToken<Map<String, String>>(){}.getType();
        try{
            Map<String, String> map = gson.fromJson(data, type);
            // setCode must be present and be a decimal integer string. A missing key or a value
            // such as "SH" throws, the empty catch below swallows it, and nothing opens.
            int setcode = Integer.parseInt(map.get("setCode"));
            String code = map.get("code");
            // Supplier 1 uses StockBrief with a marketCode derived from setcode; any other
            // supplier uses e_2. Both pass setcode again as "keys_stock_setcode".
            if (AppConfig.getInstance().getConfig().getQuoteSupplier()== 1) {
                StockBrief stockBrief = new StockBrief();
                // Only this branch derives a market code; the other branch passes the raw set code
                // inside the stock object.
                stockBrief.marketCode = Utils.Companion.getExchangeIdBy(setcode);
                stockBrief.stockCode = code;
                stockBrief.exchangeId = setcode;
                TFRouterProxy.route("talladex://quote/detail").withParcelable("keys_stock", stockBrief)
                        .withInt("keys_stock_setcode", setcode)
                        .navigation(context);
            } else {
                com.velrodor.sdk.market.StockQuote stockItem = new com.velrodor.sdk.market.StockQuote();
                stockItem.code = code;
                stockItem.setCode = setcode;
                TFRouterProxy.route("talladex://quote/detail").withParcelable("keys_stock", stockItem)
                        .withInt("keys_stock_setcode", setcode)
                        .navigation(context);
            }
        }catch (Exception e){
        }

        // The gallery, video and sim-match handlers return null after posting to the main
        // executor, whereas this one answers with an empty string.
        return "";
    }

    @Override
    public String getEventName() {
        return eventName;
    }

}
