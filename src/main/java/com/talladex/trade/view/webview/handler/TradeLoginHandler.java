/*
 * Answers the "tradeLogin" web-page bridge event. handle reads a callback function name from the
 * JSON payload and checks the current session. With a usable session, sendSession calls that
 * JavaScript function with account and token data as a JSON string. With no session, or a locked
 * one, the supplied Callback2 is told which login to show instead. The WebView and callback name
 * are kept in fields from the latest handle call, so a later sendSessionAsync reuses them. Both
 * paths run on the main executor.
 */
package com.talladex.trade.view.webview.handler;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import bridge.EventHandler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.SessionManager;
import com.talladex.base.data.model.TFSession;
import com.talladex.base.util.AppExecutors;
import com.talladex.base.util.CryptoUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class TradeLoginHandler implements EventHandler {
    /**
     * Accepts only dotted JavaScript identifiers such as "cb_1" or "app.onLogin". Quotes,
     * parentheses or spaces make sendSession return without running script, because the name is
     * pasted straight into a javascript: URL.
     */
    private static final Pattern CALLBACK_NAME_PATTERN =
            Pattern.compile("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*");
    private final String name = "tradeLogin";
    private Callback2 userInfoHandler;
    private WebView webView;
    /**
     * Holds the value from the latest payload. It is null when that payload had no "callback" key,
     * which sendSession treats like empty.
     */
    private String callbackName = "";

    @Override
    public String getName() {
        return name;
    }

    public TradeLoginHandler(Callback2 sendUserInfoCallback) {
        this.userInfoHandler = sendUserInfoCallback;
    }

    /**
     * If isNotRegistered() is false, only onTradeLoginNeeded is called; otherwise
     * onUserLoginNeeded is called. A null callback makes this do nothing.
     */
    private void notifyLoginState() {
        if (!AppSettings.getInstance().isNotRegistered()) {
            if (userInfoHandler != null) {
                userInfoHandler.onTradeLoginNeeded();
            }
        } else {
            if (userInfoHandler != null) {
                userInfoHandler.onUserLoginNeeded();
            }
        }
    }

    private void sendSession() {
        if (TextUtils.isEmpty(callbackName) || !CALLBACK_NAME_PATTERN.matcher(callbackName).matches()) {
            return;
        }
        TFSession session = SessionManager.getInstance().getSession();
        Map<String, String> user = new HashMap<>();
        // A missing or locked session still sends every account key, as empty strings, so the page
        // receives the same key set either way.
        if (session == null || session.isLock) {
            user.put("clientId", "");
            user.put("fundAccount", "");
            user.put("clientName", "");
            user.put("password", "");
            user.put("cookie", "");
            user.put("fundUserId", "");
        } else {
            user.put("clientId", session.clientId);
            user.put("fundAccount", session.account);
            user.put("clientName", session.clientName);
            // Only the password is transformed before leaving native code; the other session
            // fields go out as stored.
            user.put("password", CryptoUtils.rsaEncryptByOrgKey(session.password));
            user.put("cookie", session.cookie);
            user.put("fundUserId", AppSettings.getInstance().getString("fund_account"));
        }
        user.put("skipFollow", AppSettings.getInstance().getString("user_skip_community"));

        // Customer id and access token are filled only when isNotRegistered() is false; otherwise
        // they are empty strings.
        if (!AppSettings.getInstance().isNotRegistered()) {
            user.put("xCustomerId", AppSettings.getInstance().getString("user_cust_id"));
            user.put("authorization", AppSettings.getInstance().getString("user_access_token"));
        } else {
            user.put("xCustomerId", "");
            user.put("authorization", "");
        }
        Gson gson = new Gson();
        String json = gson.toJson(user);
        if (webView != null) {
            // The JSON sits inside single quotes. Gson escapes apostrophes by default, so a quote
            // inside a value does not end the string literal.
            webView.loadUrl("javascript:" + callbackName + "('" + json + "')");
        }
    }

    @Override
    public String handle(Context context, WebView webView, String data) {
        this.webView = webView;
        Gson gson = new Gson();
        Type typeOfMap = new TypeToken<Map<String, String>>() {
        }.getType();
        try {
            // A null or malformed payload throws here or at d.get, and the empty catch swallows
            // it. Neither the login callbacks nor the script then run.
            Map<String, String> d = gson.fromJson(data, typeOfMap);
            callbackName = d.get("callback");
            TFSession session = SessionManager.getInstance().getSession();
            if (session == null || session.isLock) {
                AppExecutors.getInstance().getMainExecutor().execute(TradeLoginHandler.this::notifyLoginState);
            } else {
                sendSessionAsync();
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Public so the host can push the session again. It posts to the main executor because
     * WebView.loadUrl must run on the UI thread.
     */
    public void sendSessionAsync() {
        AppExecutors.getInstance().getMainExecutor().execute(this::sendSession);
    }

    /**
     * Implemented by the owner of this handler to open the matching login screen.
     */
    public interface Callback2 {
        void onUserLoginNeeded();

        void onTradeLoginNeeded();
    }
}
