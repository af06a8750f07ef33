/*
 * Bridges the page's "closeWebViewController" action to native code: handle passes the raw data
 * string to the CloseCallback given at construction and always returns an empty string.
 */
package com.talladex.base.webview.handler.impl;

import android.content.Context;
import android.webkit.WebView;

import bridge.EventHandler;

/**
 * 描述：从Web关闭页面
 */
public class CloseWebViewHandler implements EventHandler {

    private final String actionName = "closeWebViewController";
    /**
     * May be null, in which case handle does nothing but still returns "".
     */
    private CloseCallback closeCallback;

    public CloseWebViewHandler(CloseCallback closeCallback) {
        this.closeCallback = closeCallback;
    }

    @Override
    public String handle(Context context, WebView webView, String data) {
        if (null != closeCallback) {
            closeCallback.onClose(data);
        }
        return "";
    }

    @Override
    public String getActionName() {
        return actionName;
    }

    public interface CloseCallback {
        void onClose(String data);
    }
}
