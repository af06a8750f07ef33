/*
 * Handles paths that begin with the 1-21 prefix: matches accepts only those, and route copies the
 * postcard's extras into a new Intent and opens the path through ActivityRouter.
 */
package com.talladex.trade.router.impl;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.Postcard;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.trade.utils.ActivityRouter;

import routing.ContextRouteHandler;

public class NativeRouteHandler implements ContextRouteHandler {

    @Override
    public void route(Context context, String path, Postcard postcard) {
        Intent intent = new Intent();
        intent.putExtras(postcard.getExtras());

        // The router fallback runs only when route is given a path that matches would reject.
        if (path.startsWith("1-21")) {
            // open native page
            ActivityRouter.open(context, path, intent);
        } else {
            // open router page
            TFRouterProxy.route(path).with(postcard.getExtras()).navigation(context);

        }
    }

    @Override
    public boolean matches(String path, Postcard postcard) {
        return path.startsWith("1-21");
    }
}
