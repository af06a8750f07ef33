package com.talladex.main.router.impl;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.Postcard;
import com.talladex.base.data.config.AppConfig;
import com.talladex.quote.activity.stock_detail.activity.TFStockDetailActivity;
import com.talladex.quote.stock_detail.DzStockDetailActivity;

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
            this.context.startActivity(intent);
        } else if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            Intent intent = new Intent(context, DzStockDetailActivity.class);
            intent.putExtras(postcard.getExtras());
            this.context.startActivity(intent);
        }
    }

    @Override
    public boolean canHandle(String path, Postcard postcard) {
        // Substring match, so any path containing "/quote/detail" is taken.
        return path.contains("/quote/detail");
    }
}
