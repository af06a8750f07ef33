/*
 * Exposes native handlers to page JavaScript: subclasses fill eventHandlers in
 * buildEventHandlerList, the constructor indexes them by upper-cased event name, and
 * handleMsgWithParam dispatches a page message to the matching handler with the stored Context and
 * WebView. checkJsApi lets the page ask which API names are supported and answers by calling the
 * page's checkJsApiResult function on the UI thread. The deprecated methods forward to a
 * LegacyJsHandlerDelegate supplied by the subclass, and only log when it is null.
 */
package com.talladex.base.webview.internal;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talladex.base.util.ClassScanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bridge.EventHandler;
import logging.Logger;

/**
 * 用于处理H5页面传递的JS消息
 */
abstract public class TFAbstractJavaScriptContext {

    private static final String TAG = TFAbstractJavaScriptContext.class.getSimpleName();
    /**
     * Maps each upper-cased event name to its handler; it is filled once by registerAll during
     * construction, so later changes to eventHandlers are not seen by handleMsgWithParam.
     */
    private final Map<String, EventHandler> eventHandlersMapping = new HashMap<>();
    protected Context context;
    protected WebView webView;
    protected List<EventHandler> eventHandlers = new ArrayList<>();

    /**
     * buildEventHandlerList must fill eventHandlers before registerAll indexes it. Both run inside
     * this super constructor, before the subclass constructor body, so subclass fields are still
     * unset while buildEventHandlerList runs.
     */
    TFAbstractJavaScriptContext(Context context, WebView webView) {
        super();
        this.context = context;
        this.webView = webView;
        this.buildEventHandlerList();
        this.registerAll();
    }

    protected abstract void buildEventHandlerList();

    /**
     * 获取原生端支持的JS接口列表
     */
    private List<String> getNativeJsApiList() {
        // Builds names of the form handleMsgWithParam.<eventName> in the name's original case,
        // e.g. a handler named share gives handleMsgWithParam.share, then adds what ClassScanner
        // returns for JavascriptInterface methods of this class on API 17 and up.
        List<String> result = new ArrayList<>();

        for (EventHandler eventHandler : eventHandlers) {
            result.add("handleMsgWithParam." + eventHandler.getEventName());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            result.addAll(ClassScanner.getMethodsAnnotatedWith(TFAbstractJavaScriptContext.class, JavascriptInterface.class));
        }
        return result;
    }

    /**
     * 旧版接口，转发给 LegacyJsHandlerDelegate 处理
     */
    @Deprecated
    @JavascriptInterface
    public void gotoPageWithTitleAndURL(String title, String url) {
        // With a null delegate, the call only logs, so the page call is silently ignored.
        LegacyJsHandlerDelegate delegate = this.getLegacyJsHandlerDelegate();
        if (delegate != null) {
            delegate.gotoPageWithTitleAndURL2(title, url);
        } else {
            Logger.info(TAG, "gotoPageWithTitleAndURL: can't find delegate for js handler");
        }
    }

    @Deprecated
    @JavascriptInterface
    public void gotoPageWithTitleAndURLAndEvent(String title, String url, String event) {
        LegacyJsHandlerDelegate delegate = this.getLegacyJsHandlerDelegate();
        if (delegate != null) {
            delegate.gotoPageWithTitleAndURLAndEvent2(title, url, event);
        } else {
            Logger.info(TAG, "gotoPageWithTitleAndURLAndEvent: can't find delegate for js handler");
        }
    }

    /**
     * 旧版接口，转发给 LegacyJsHandlerDelegate 处理
     */
    @Deprecated
    @JavascriptInterface
    public String getAppVersion() {
        LegacyJsHandlerDelegate delegate = this.getLegacyJsHandlerDelegate();
        if (delegate != null) {
            return delegate.getAppVersion2();
        } else {
            Logger.info(TAG, "getAppVersion: can't find delegate for js handler");
            // With no delegate, the page gets an empty string, not null.
            return "";
        }
    }

    @Deprecated
    @JavascriptInterface
    public void openBing() {
        LegacyJsHandlerDelegate delegate = this.getLegacyJsHandlerDelegate();
        if (delegate != null) {
            delegate.openBing2();
        } else {
            Logger.info(TAG, "openBing: can't find delegate for js handler");
        }
    }

    /**
     * 旧版接口，转发给 LegacyJsHandlerDelegate 处理
     */
    @Deprecated
    @JavascriptInterface
    public void complete() {
        LegacyJsHandlerDelegate delegate = this.getLegacyJsHandlerDelegate();
        if (delegate != null) {
            delegate.complete();
        } else {
            Logger.info(TAG, "complete: can't find delegate for js handler");
        }
    }

    protected abstract LegacyJsHandlerDelegate getLegacyJsHandlerDelegate();

    @JavascriptInterface
    public String handleMsgWithParam(String msgName, String param) {
        // Empty or null names return an empty string to the page rather than throwing across the
        // JS bridge.
        if (TextUtils.isEmpty(msgName)) {
            Log.d(TAG, "handleMsgWithParam: msgName is empty");
            return "";
        }
        // The lookup is case-insensitive because register stores upper-cased keys: share, Share
        // and SHARE all reach the same handler.
        EventHandler handler = eventHandlersMapping.get(msgName.toUpperCase());
        if (handler == null) {
            Log.d(TAG, "handleMsgWithParam: fail to find eventHandler from eventHandlersMapping: " + msgName);
            return "";
        }
        return handler.handle(this.context, this.webView, param);
    }

    @JavascriptInterface
    public void checkJsApi(final String jsonStr) {
        List<String> iosApis = this.getNativeJsApiList();
        Gson gson = new Gson();
        // Expects a JSON array of strings; a null or empty array yields an empty result object.
        List<String> intputApis = gson.fromJson(jsonStr, new TypeToken<List<String>>() {
        }.getType());
        JsonObject jsonObject = new JsonObject();
        if (null != intputApis && intputApis.size() > 0) {
            for (String s : intputApis) {
                boolean isValid = false;
                for (String iosApi : iosApis) {
                    // This is an exact, case-sensitive match, unlike handleMsgWithParam: for input
                    // ["handleMsgWithParam.share","foo"] with a share handler, the result is
                    // {"handleMsgWithParam.share":true,"foo":false}.
                    if (s.equals(iosApi)) {
                        isValid = true;
                        break;
                    }
                }
                jsonObject.addProperty(s, isValid);
            }
        }
        if (null != this.webView) {
            final String script = "checkJsApiResult('" + gson.toJson(jsonObject) + "')";
            // JavascriptInterface methods are called off the UI thread, so the script is posted to
            // the view's thread before the WebView is touched.
            this.webView.post(new Runnable() {

                @Override
                public void run() {
                    // evaluateJavascript exists from KitKat on; older versions run the script as a
                    // javascript: URL, where % must be escaped as %25 so it isn't read as URL
                    // encoding.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        webView.evaluateJavascript(script, null);
                    } else {
                        webView.loadUrl("javascript:" + script.replace("%", "%25"));
                    }
                }
            });
        }
    }

    private void register(EventHandler handler) {
        // Null handlers and handlers without a name are skipped with a warning.
        if (handler == null || TextUtils.isEmpty(handler.getEventName())) {
            Logger.warn(TAG, "register: handler or eventName is empty");
        } else {
            String eventName = handler.getEventName().toUpperCase();
            // A duplicate name only draws a warning; put then replaces the earlier handler, so the
            // last one in eventHandlers wins.
            if (this.eventHandlersMapping.containsKey(eventName)) {
                Logger.warn(TAG, "register: duplicated eventName:" + eventName);
            }

            this.eventHandlersMapping.put(eventName, handler);
        }
    }

    private void registerAll() {
        for (EventHandler handler : this.eventHandlers) {
            register(handler);
        }
    }

    /**
     * Each method backs one deprecated JavaScript entry point above.
     */
    public interface LegacyJsHandlerDelegate {
        void openBing2();

        void gotoPageWithTitleAndURL2(String title, String url);

        void gotoPageWithTitleAndURLAndEvent2(String title, String url, String event);

        void complete();

        String getAppVersion2();
    }
}
