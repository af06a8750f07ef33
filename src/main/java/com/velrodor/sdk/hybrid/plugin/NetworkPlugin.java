package com.velrodor.sdk.hybrid.plugin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velrodor.sdk.hybrid.HybridPlugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network: "getState" returns {connected, type} with type "wifi", "mobile", "other" or "none".
 */
public class NetworkPlugin extends HybridPlugin {

    public NetworkPlugin() {
        super("Network");
    }

    @Override
    public boolean execute(String callbackId, String action, JSONObject args) throws JSONException {
        if ("getState".equals(action)) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            boolean connected = info != null && info.isConnected();
            String type = "none";
            if (connected) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    type = "wifi";
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    type = "mobile";
                } else {
                    type = "other";
                }
            }
            JSONObject result = new JSONObject();
            result.put("connected", connected);
            result.put("type", type);
            sendResult(callbackId, result);
            return true;
        }
        return false;
    }
}
