/*
 * Provides the base JavaScript context with no event handlers and no legacy delegate, so every
 * deprecated entry point only logs and handleMsgWithParam finds no handler.
 */
package com.talladex.base.webview.internal;

import android.content.Context;
import android.webkit.WebView;

import logging.Logger;

public class TFDefaultJavaScriptContext extends TFAbstractJavaScriptContext {

    private static final String TAG = TFDefaultJavaScriptContext.class.getSimpleName();
    protected Context mContext;

    public TFDefaultJavaScriptContext(Context context, WebView webView) {
        super(context, webView);
        // Assigned after super returns, so it is still null while the base constructor runs
        // buildEventHandlerList.
        mContext = context;
    }

    @Override
    protected void buildEventHandlerList() {
    }

    @Override
    protected LegacyJsHandlerDelegate getLegacyJsHandlerDelegate() {
        Logger.error(TAG, "getLegacyJsHandlerDelegate: should provided in sub-class");
        return null;
    }
}
