package com.velrodor.sdk.hybrid;

import android.content.Context;
import android.util.Log;

import com.velrodor.sdk.hybrid.engine.HybridEngine;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JS bridge plugin: the page calls it by name with a method and JSON arguments, and gets its
 * JSON result back through the callback id the page passed.
 */
public abstract class HybridPlugin {
    private final String name;
    protected Context context;
    private HybridEngine engine;

    public HybridPlugin(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Attaches the plugin to the engine that registered it.
     */
    public void attach(HybridEngine engine, Context context) {
        this.engine = engine;
        this.context = context;
    }

    protected HybridEngine getEngine() {
        return engine;
    }

    /**
     * Runs a call of the page; false when the plugin has no such method.
     */
    public boolean execute(String callbackId, String action, JSONObject args) throws JSONException {
        return handle(callbackId, action, args);
    }

    public boolean handle(String callbackId, String method, JSONObject payload) throws JSONException {
        return false;
    }

    /**
     * The page finished loading and its bridge is ready.
     */
    public void onReady() {
    }

    /**
     * A result could not be handed to the page's callback.
     */
    public void onCallbackError(String callbackId, int errorType, boolean success) throws JSONException {
        Log.w("HybridPlugin", name + ": callback " + callbackId + " not delivered (" + errorType + ", " + success + ")");
    }

    public void onDestroy() {
    }

    public void sendResult(String callbackId, JSONObject data) {
        if (engine != null) {
            engine.sendResult(this, callbackId, data);
        }
    }

    public void sendSuccess(String callbackId, JSONObject data) {
        sendResult(callbackId, data);
    }

    public void sendError(String callbackId, String message) {
        if (engine != null) {
            engine.sendError(this, callbackId, HybridEngine.ERROR_FAILED, message);
        }
    }

    public void sendEvent(String event, JSONObject data) {
        if (engine != null) {
            engine.sendEvent(this, event, data);
        }
    }
}
