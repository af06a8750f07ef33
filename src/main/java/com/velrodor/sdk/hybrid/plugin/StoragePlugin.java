package com.velrodor.sdk.hybrid.plugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velrodor.sdk.hybrid.HybridPlugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Key-value storage that outlives the page: "setItem" {key, value}, "getItem" {key} returns
 * {value} (null when unset), "removeItem" {key}.
 */
public class StoragePlugin extends HybridPlugin {
    private static final String PREFS = "UPHybridStorage";

    public StoragePlugin() {
        super("Storage");
    }

    @Override
    public boolean execute(String callbackId, String action, JSONObject args) throws JSONException {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = args.optString("key");
        if (!"setItem".equals(action) && !"getItem".equals(action) && !"removeItem".equals(action)) {
            return false;
        }
        if (TextUtils.isEmpty(key)) {
            sendError(callbackId, "key is empty");
            return true;
        }
        if ("setItem".equals(action)) {
            prefs.edit().putString(key, args.optString("value")).apply();
            sendResult(callbackId, null);
        } else if ("getItem".equals(action)) {
            JSONObject result = new JSONObject();
            result.put("value", prefs.contains(key) ? prefs.getString(key, null) : JSONObject.NULL);
            sendResult(callbackId, result);
        } else {
            prefs.edit().remove(key).apply();
            sendResult(callbackId, null);
        }
        return true;
    }
}
