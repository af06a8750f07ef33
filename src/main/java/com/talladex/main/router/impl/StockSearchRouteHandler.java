/*
 * Opens the stock search screen for paths containing "/quote/search", picking the activity by the
 * configured quote supplier: 0 selects TFSearchMainActivity and 1 selects DzSearchMainActivity.
 * Before starting it, any instance of that activity tracked by ActivityStack is finished, leaving
 * only the new one. Any other supplier value opens nothing. Unlike the posting handlers, this
 * starts the activity on the calling thread.
 */
package com.talladex.main.router.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.Postcard;
import com.talladex.base.activity.ActivityStack;
import com.talladex.base.data.config.AppConfig;
import com.talladex.quote.activity.search.DzSearchMainActivity;
import com.talladex.quote.activity.search.TFSearchMainActivity;

import routing.ContextRouteHandler;

public class StockSearchRouteHandler implements ContextRouteHandler {
    @Override
    public void handle(final Context context, String path, final Postcard postcard) {
        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 0) {

            // Finishing first keeps repeated searches from stacking several copies of the search
            // screen on the back stack.
            ActivityStack.getInstance().finishMatching(new ActivityStack.ActivityFilter() {
                @Override
                public boolean matches(Activity activity) {
                    if (activity == null) {
                        return false;
                    }
                    return activity instanceof TFSearchMainActivity;
                }
            });

            Intent intent = new Intent(context, TFSearchMainActivity.class);
            // The postcard's extras pass unchanged to the search screen.
            intent.putExtras(postcard.getExtras());
            context.startActivity(intent);
        } else if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {

            ActivityStack.getInstance().finishMatching(new ActivityStack.ActivityFilter() {
                @Override
                public boolean matches(Activity activity) {
                    if (activity == null) {
                        return false;
                    }
                    return activity instanceof DzSearchMainActivity;
                }
            });

            // Same order as the supplier-0 branch: existing DzSearchMainActivity instances are
            // finished before this one starts.
            Intent intent = new Intent(context, DzSearchMainActivity.class);
            intent.putExtras(postcard.getExtras());
            context.startActivity(intent);
        }
    }

    @Override
    public boolean canHandle(String path, Postcard postcard) {
        return path.contains("/quote/search");
    }
}
