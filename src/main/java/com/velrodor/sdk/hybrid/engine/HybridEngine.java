package com.velrodor.sdk.hybrid.engine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.velrodor.sdk.hybrid.HybridPlugin;
import com.velrodor.taf.http.HttpRequestBuilder;
import com.velrodor.taf.http.HttpResponse;
import com.velrodor.taf.http.TafHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The web engine under the hybrid container: one WebView (system or X5), the headers added to its
 * page requests, and the JS bridge that routes a page's calls to the registered plugins.
 *
 * <p>A page calls {@code window.UPHybrid.invoke(plugin, method, callbackId, argsJson)}; the result
 * comes back as {@code window.UPHybridJS.onResult(callbackId, {code, message, data})} (code 0 on
 * success) and plugin events as {@code window.UPHybridJS.onEvent(plugin, event, data)}.
 */
public abstract class HybridEngine {
    private static final String TAG = "HybridEngine";

    /** The name of the bridge object in the page. */
    public static final String BRIDGE_NAME = "UPHybrid";

    public static final int RESULT_OK = 0;
    public static final int ERROR_FAILED = -1;
    public static final int ERROR_PLUGIN_NOT_FOUND = -2;
    public static final int ERROR_METHOD_NOT_FOUND = -3;
    public static final int ERROR_INVALID_ARGS = -4;
    public static final int ERROR_CALLBACK_NOT_FOUND = -5;

    protected final Context context;
    protected final boolean debug;
    protected WebEngineListener listener;
    protected boolean systemCoreEnabled;

    private final Map<String, HybridPlugin> plugins = new HashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    /** Scheme, host and port of the page last given to loadUrl: the only site the headers are meant for. */
    protected volatile String pageOrigin;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected HybridEngine(Context context, boolean debug) {
        this.context = context;
        this.debug = debug;
    }

    public void setListener(WebEngineListener listener) {
        this.listener = listener;
    }

    public void setSystemCoreEnabled(boolean enable) {
        this.systemCoreEnabled = enable;
    }

    public void addHeader(String key, String value) {
        if (key != null) {
            headers.put(key, value == null ? "" : value);
        }
    }

    public void removeHeader(String key) {
        headers.remove(key);
    }

    /** The headers added to the page requests. */
    public Map<String, String> getHeaders() {
        return new HashMap<>(headers);
    }

    public void registerPlugin(HybridPlugin plugin) {
        plugin.attach(this, context);
        plugins.put(plugin.getName(), plugin);
    }

    public HybridPlugin getPlugin(String name) {
        return plugins.get(name);
    }

    /**
     * The bridge object the page sees as {@code window.UPHybrid}.
     */
    protected Object createBridge() {
        return new Bridge();
    }

    /**
     * A call of the page: routes it to the plugin on the main thread.
     */
    public void invoke(final String pluginName, final String method, final String callbackId, final String args) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(pluginName, method, callbackId, args);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(pluginName, method, callbackId, args);
                }
            });
        }
    }

    private void dispatch(String pluginName, String method, String callbackId, String args) {
        HybridPlugin plugin = plugins.get(pluginName);
        if (plugin == null) {
            sendCallback(null, callbackId, ERROR_PLUGIN_NOT_FOUND, "plugin not found: " + pluginName, null);
            return;
        }
        JSONObject payload;
        try {
            payload = TextUtils.isEmpty(args) ? new JSONObject() : new JSONObject(args);
        } catch (JSONException e) {
            sendCallback(plugin, callbackId, ERROR_INVALID_ARGS, "invalid arguments", null);
            return;
        }
        try {
            if (!plugin.execute(callbackId, method, payload)) {
                sendCallback(plugin, callbackId, ERROR_METHOD_NOT_FOUND, "method not found: " + method, null);
            }
        } catch (JSONException e) {
            sendCallback(plugin, callbackId, ERROR_INVALID_ARGS, e.getMessage(), null);
        }
    }

    public void sendResult(HybridPlugin plugin, String callbackId, JSONObject data) {
        sendCallback(plugin, callbackId, RESULT_OK, null, data);
    }

    public void sendError(HybridPlugin plugin, String callbackId, int code, String message) {
        sendCallback(plugin, callbackId, code, message, null);
    }

    public void sendEvent(HybridPlugin plugin, String event, JSONObject data) {
        String script = "javascript:(function(){var b=window.UPHybridJS;if(b&&b.onEvent){b.onEvent("
                + JSONObject.quote(plugin.getName()) + "," + JSONObject.quote(event) + ","
                + (data == null ? "null" : data.toString()) + ");}})()";
        evaluateJavascript(script, null);
    }

    private void sendCallback(final HybridPlugin plugin, final String callbackId, final int code, String message, JSONObject data) {
        if (TextUtils.isEmpty(callbackId)) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            if (message != null) {
                result.put("message", message);
            }
            if (data != null) {
                result.put("data", data);
            }
        } catch (JSONException ignored) {
        }
        String script = "javascript:(function(){var b=window.UPHybridJS;if(!b||!b.onResult){return false;}b.onResult("
                + JSONObject.quote(callbackId) + "," + result + ");return true;})()";
        evaluateJavascript(script, plugin == null ? null : new ScriptResultCallback() {
            @Override
            public void onResult(String value) {
                if (!"true".equals(value)) {
                    try {
                        plugin.onCallbackError(callbackId, ERROR_CALLBACK_NOT_FOUND, code == RESULT_OK);
                    } catch (JSONException e) {
                        Log.w(TAG, e);
                    }
                }
            }
        });
    }

    /* ---- from the WebViewClient of either engine ---- */

    public void onPageStarted(String url) {
        if (listener != null) {
            listener.onPageStarted();
        }
    }

    public void onPageFinished(String url) {
        if (listener != null) {
            listener.onPageFinished();
            listener.updateCloseVisibility();
        }
        for (HybridPlugin plugin : plugins.values()) {
            plugin.onReady();
        }
    }

    public void onReceivedError(int errorCode, String description, String failingUrl) {
        Log.w(TAG, "page error " + errorCode + " " + description + " " + failingUrl);
        if (listener != null) {
            listener.onPageError(errorCode);
        }
    }

    public void onVisitedHistoryUpdated(String url, boolean isReload) {
        if (listener != null) {
            listener.updateCloseVisibility();
        }
    }

    public boolean allowSslError() {
        return debug;
    }

    public boolean shouldOverrideUrl(String url) {
        return listener != null && listener.handleExternalUrl(url);
    }

    /**
     * Loads a page request itself, with the given headers (cookies included) and, for the site of
     * the page last given to loadUrl, the engine's headers; null lets the WebView load it.
     */
    public HttpResponse requestResource(String method, String url, Map<String, String> requestHeaders) {
        if (!"GET".equalsIgnoreCase(method) || url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return null;
        }
        Map<String, String> all = new HashMap<>();
        if (requestHeaders != null) {
            all.putAll(requestHeaders);
        }
        if (origin(url).equalsIgnoreCase(pageOrigin)) {
            all.putAll(headers);
        }
        return TafHttpClient.getInstance().execute(HttpRequestBuilder.get(url, all));
    }

    protected static String origin(String url) {
        Uri uri = Uri.parse(url);
        return uri.getScheme() + "://" + uri.getHost() + ":" + uri.getPort();
    }

    /* ---- the same, under the names the X5 WebViewClient calls ---- */

    public void notifyPageUrlStart(String url) {
        onPageStarted(url);
    }

    public void notifyPageFinish(String url) {
        onPageFinished(url);
    }

    public void notifyReceivedError(int errorCode, String description, String failingUrl) {
        onReceivedError(errorCode, description, failingUrl);
    }

    public void notifyPageChanged(String url, boolean isOn) {
        onVisitedHistoryUpdated(url, false);
    }

    public boolean isSslIgnored() {
        return allowSslError();
    }

    public HttpResponse sendRequest(String method, String url, Map<String, String> requestHeaders) {
        return requestResource(method, url, requestHeaders);
    }

    /* ---- the WebView ---- */

    public abstract String getEngineName();

    public abstract View getView();

    public abstract void loadUrl(String url);

    public abstract void reload();

    public abstract String getUrl();

    public abstract String getTitle();

    public abstract boolean canGoBack();

    /** Goes back one page; false when there is none. */
    public abstract boolean goBack();

    public abstract void goForward();

    public abstract void evaluateJavascript(String script, ScriptResultCallback callback);

    public abstract void setUserAgent(String userAgent);

    public abstract void appendUserAgent(String userAgent);

    public abstract void setZoomEnabled(boolean enable);

    public abstract void addJavascriptInterface(Object object, String name);

    public abstract void setScrollListener(ScrollListener listener);

    public void onStart() {
    }

    public void onStop() {
    }

    public abstract void onResume();

    public abstract void onPause();

    public void onDestroy() {
        for (HybridPlugin plugin : plugins.values()) {
            plugin.onDestroy();
        }
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public final class Bridge {
        @JavascriptInterface
        public void invoke(String plugin, String method, String callbackId, String args) {
            HybridEngine.this.invoke(plugin, method, callbackId, args);
        }
    }

    public interface WebEngineListener {
        void onPageStarted();

        void onPageFinished();

        void onPageError(int errCode);

        void onProgressStateChanged(int newProgress);

        void updateCloseVisibility();

        boolean handleExternalUrl(String url);

        /** A download the WebView can't show. */
        void openExternal(String url, String contentDisposition, String mimeType);

        void onShowFileChooser(FileChooserCallback callback, String acceptType, boolean capture);

        void onShowFullScreen(View view, ImmersiveExitCallback callback);

        void onExitFullScreen();

        boolean onJsAlert(String url, String message, JsResultCallback callback);

        boolean onJsConfirm(String url, String message, JsResultCallback callback);

        boolean onJsPrompt(String url, String message, String defaultValue, JsPromptCallback callback);
    }

    public interface FileChooserCallback {
        /** The chosen file, or null when the choice was cancelled. */
        void onFileChosen(Uri uri);
    }

    public interface ImmersiveExitCallback {
        void onExit();
    }

    public interface ScriptResultCallback {
        void onResult(String result);
    }

    public interface ScrollListener {
        void onScrollChanged(int dx, int dy, int left, int top);
    }

    public interface JsResultCallback {
        void confirm();

        void cancel();
    }

    public interface JsPromptCallback {
        void confirm(String value);

        void cancel();
    }
}
