package com.talladex.main.router.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.talladex.base.data.config.AppConfig;
import com.talladex.quote.activity.stock_detail.activity.TFStockDetailActivity;
import com.talladex.quote.stock_detail.DzStockDetailActivity;
import com.talladex.tfi_export_new_quote.bean.StockBrief;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.StockQuote;

import net.valvarex.quote.sdk.Utils;

import routing.ContextRouteHandler;

public class StockDetailRouteHandler implements ContextRouteHandler {
    /**
     * Holds the context from the most recent handle call.
     */
    private Context context;

    @Override
    public void handle(Context context, String path, Postcard postcard) {
        this.context = context;
        // Runs synchronously on the calling thread; supplier 0 and 1 pick the activity, any other
        // value starts nothing.
        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 0) {
            Intent intent = new Intent(context, TFStockDetailActivity.class);
            // All postcard extras are forwarded to the detail screen.
            intent.putExtras(postcard.getExtras());
            // A link from outside the app names its stock as the web bridge's openStockDetail does
            // for the market SDK (its setCode, code); the code table fills in the rest (name, category,
            // lot size), as it does for the search's results.
            Uri link = Uri.parse(path);
            if (!intent.hasExtra("keys_stock") && link.getQueryParameter("setCode") != null) {
                int setCode = Integer.parseInt(link.getQueryParameter("setCode"));
                StockQuote stock = MarketApi.getQuote(context, setCode, link.getQueryParameter("code"));
                intent.putExtra("keys_stock", stock != null ? stock : new StockQuote(setCode, link.getQueryParameter("code")));
            }
            this.context.startActivity(intent);
        } else if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            Intent intent = new Intent(context, DzStockDetailActivity.class);
            intent.putExtras(postcard.getExtras());
            // A link from outside the app names its stock as the web bridge's openStockDetail does
            // (setCode, code) instead of carrying a StockBrief.
            Uri link = Uri.parse(path);
            if (!intent.hasExtra("keys_stock") && link.getQueryParameter("setCode") != null) {
                int setcode = Integer.parseInt(link.getQueryParameter("setCode"));
                StockBrief stockBrief = new StockBrief();
                stockBrief.marketCode = Utils.Companion.getExchangeIdBy(setcode);
                stockBrief.stockCode = link.getQueryParameter("code");
                stockBrief.exchangeId = setcode;
                intent.putExtra("keys_stock", stockBrief);
            }
            this.context.startActivity(intent);
        }
    }

    @Override
    public boolean canHandle(String path, Postcard postcard) {
        // Substring match, so any path containing "/quote/detail" is taken.
        return path.contains("/quote/detail");
    }
}
