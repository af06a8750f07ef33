/*
 * Receives the "setIconMenu" action, parses its JSON into an IconMenuConfig with Gson and passes
 * the item list to the IconMenuCallback. handle also stores the calling WebView so that
 * sendIconMenuCallback can later push a JSON reply into the page's setIconMenuCallback function. A
 * reply sent before any handle call is dropped.
 */
package com.talladex.base.webview.handler.impl;

import android.content.Context;
import android.webkit.WebView;

import bridge.EventHandler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import menu.IconMenuConfig;
import menu.IconMenuItem;

/**
 * 描述：App标题栏中添加图标和菜单项
 */
public class IconMenuHandler implements EventHandler {

    private final String actionName = "setIconMenu";
    /**
     * Replaced on each handle call, so sendIconMenuCallback always targets the most recent caller.
     */
    private WebView webView;

    private IconMenuCallback iconMenuCallback;

    public IconMenuHandler(IconMenuCallback callback) {
        this.iconMenuCallback = callback;
    }

    @Override
    public String handle(Context context, WebView webView, String paramsJson) {
        this.webView = webView;

        if (iconMenuCallback != null) {
            Gson gson = new Gson();
            Type type = new TypeToken<IconMenuConfig>() {
            }.getType();
            try {
                IconMenuConfig params = gson.fromJson(paramsJson, type);
                // Gson returns null for empty input, so the callback still runs, receiving null
                // instead of a list.
                if (params == null) {
                    iconMenuCallback.apply(null);
                } else {
                    iconMenuCallback.apply(params.getItems());
                }
            } catch (Exception e) {
                // Malformed JSON skips the callback and returns "" instead of the null returned on
                // the normal path and when no callback is set.
                return "";
            }
        }

        return null;
    }

    public void sendIconMenuCallback(String json) {
        if (webView != null) {
            // json is inserted unquoted, so it must already be a valid JavaScript expression such
            // as an object or array literal.
            webView.loadUrl("javascript:setIconMenuCallback(" + json + ")");
        }
    }

    @Override
    public String getActionName() {
        return actionName;
    }

    public interface IconMenuCallback {
        void apply(ArrayList<IconMenuItem> menuItems);
    }
}
