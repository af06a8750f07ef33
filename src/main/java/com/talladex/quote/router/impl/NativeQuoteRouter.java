/*
 * Claims identifiers beginning with "1-41" and opens the activity that identifier names through
 * ActivityNavigator, without waiting for a result. The new Intent carries every extra from the
 * postcard.
 */
package com.talladex.quote.router.impl;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.Postcard;
import com.talladex.quote.utils.ActivityNavigator;

import routing.ContextRouteHandler;

public class NativeQuoteRouter implements ContextRouteHandler {
    @Override
    public void route(Context context, String identifier, Postcard postcard) {
        Intent intent = new Intent();
        intent.putExtras(postcard.getExtras());
        ActivityNavigator.openActivityNoResult(context, identifier, intent);
    }

    @Override
    public boolean canHandle(String identifier, Postcard postcard) {
        // For example, "1-41-9" matches and "1-4" does not.
        return identifier.startsWith("1-41");
    }
}
