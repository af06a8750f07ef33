package com.velrodor.sdk.hybrid.plugin;

import android.app.Activity;
import android.text.TextUtils;

import com.velrodor.sdk.hybrid.HybridPlugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Navigation: "open" {url} loads a page in this container, "back" goes back a page (or closes the
 * screen on the first page), "close" closes the screen.
 */
public class NavigationPlugin extends HybridPlugin {

    public NavigationPlugin() {
        super("Navigation");
    }

    @Override
    public boolean execute(String callbackId, String action, JSONObject args) throws JSONException {
        if ("open".equals(action)) {
            String url = args.optString("url");
            if (TextUtils.isEmpty(url)) {
                sendError(callbackId, "url is empty");
            } else {
                getEngine().loadUrl(url);
                sendResult(callbackId, null);
            }
            return true;
        } else if ("back".equals(action)) {
            if (!getEngine().goBack()) {
                finish();
            }
            sendResult(callbackId, null);
            return true;
        } else if ("close".equals(action)) {
            finish();
            sendResult(callbackId, null);
            return true;
        }
        return false;
    }

    private void finish() {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
