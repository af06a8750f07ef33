/*
 * Turns quote identifiers into navigation: canHandle accepts any identifier containing "/quote/",
 * and route picks a destination by substring on the main thread. Market lists open either a
 * ranked-list route or tab "1-1" of the main page with a subindex. Detail identifiers open one of
 * two stock detail activities, chosen by the configured quote supplier.
 */
package com.talladex.quote.router.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.facade.Postcard;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AppConfig;
import com.talladex.quote.activity.stock_detail.activity.TFStockDetailActivity;
import com.talladex.quote.stock_detail.DzStockDetailActivity;

import routing.ContextRouteHandler;

public class QuoteRouteHandler implements ContextRouteHandler {

    /**
     * Bound to the main looper, so the posted navigation runs on the UI thread whatever thread
     * route is called from.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private boolean isAhQuote(String identifier) {
        return identifier.contains("quote/ah");
    }

    private boolean isHkQuote(String identifier) {
        return identifier.contains("quote/hk");
    }

    private boolean isHkEtfQuote(String identifier) {
        return identifier.contains("quote/hketf");
    }

    private boolean isHsQuote(String identifier) {
        return identifier.contains("quote/hs");
    }

    private boolean isDetailQuote(String identifier) {
        return identifier.contains("quote/detail");
    }

    private boolean isUsaQuote(String identifier) {
        return identifier.contains("quote/usa");
    }

    /**
     * Passes the main page its tab as a string and its sub-page as an int under two bundle keys,
     * then routes to "/app/main".
     */
    private void navigateMain(Context context, String tab, Integer subindex) {
        Bundle bundle = new Bundle();
        bundle.putString("main_page_index", tab);
        bundle.putInt("main_page_subindex", subindex);
        TFRouterProxy.route("/app/main").with(bundle).navigation(context);
    }

    @Override
    public void route(Context context, String identifier, Postcard postcard) {
        // route returns before any navigation happens, and the Runnable keeps context, identifier
        // and postcard until it runs.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The ETF check must stay ahead of the HK check, because any identifier containing
                // "quote/hketf" also contains "quote/hk" and would otherwise open the HK tab. An
                // identifier that matches no branch does nothing, and so does a detail identifier
                // when the supplier is neither 0 nor 1.
                if (isHkEtfQuote(identifier)) {
                    TFRouterProxy.route("1-41-9").withBoolean("key_quote_rank_type", true).withInt("key_quote_rank_business", 33).withString("key_title", "香港ETF").navigation(context);
                } else if (isHkQuote(identifier)) {
                    // HK, USA and HS share tab "1-1" and differ only in subindex 1, 2 and 3.
                    navigateMain(context, "1-1", 1);
                } else if (isUsaQuote(identifier)) {
                    navigateMain(context, "1-1", 2);
                } else if (isHsQuote(identifier)) {
                    navigateMain(context, "1-1", 3);
                } else if (isAhQuote(identifier)) {
                    TFRouterProxy.route("1-41-6").navigation(context);
                } else if (isDetailQuote(identifier)) {
                    // quote supplier 0 and 1 each open their own detail page
                    if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 0) {
                        Intent intent = new Intent(context, TFStockDetailActivity.class);
                        intent.putExtras(postcard.getExtras());
                        context.startActivity(intent);
                    } else if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
                        Intent intent = new Intent(context, DzStockDetailActivity.class);
                        intent.putExtras(postcard.getExtras());
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public boolean canHandle(String identifier, Postcard postcard) {
        return identifier.contains("/quote/");
    }
}
