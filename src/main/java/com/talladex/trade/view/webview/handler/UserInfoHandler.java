/*
 * Answers the "getUserInfo" bridge event by passing account details from the current session, plus
 * app settings, to the page's fixed getUserInfoCallback function. handle stores the WebView and an
 * optional "channel" from the JSON payload, then reads the session. requestUserInfo moves to the
 * main executor, where sendUserInfo builds the map and runs the script. The channel decides how,
 * or whether, the password is encrypted.
 */
package com.talladex.trade.view.webview.handler;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import bridge.EventHandler;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.SessionManager;
import com.talladex.base.data.model.TFSession;
import com.talladex.base.util.AppExecutors;
import com.talladex.base.util.Base64Util;
import com.talladex.base.util.CryptoUtils;
import com.talladex.trade.utils.UPHKLocalDataManager;

import java.lang.reflect.Type;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;

public class UserInfoHandler implements EventHandler {
    private final String name = "getUserInfo";
    private WebView webView;
    /**
     * Kept between calls. An empty or malformed payload leaves the previous value; a payload
     * without a "channel" key sets it to null.
     */
    private String channel = "";

    @Override
    public String getName() {
        return name;
    }

    /**
     * This method takes password before userName, while sendUserInfo takes userName, accountType,
     * password, cookie. The lambda reorders the arguments, so keep the two lists aligned when
     * editing either.
     */
    private void requestUserInfo(final String clientId, final String userAccount,
                                 final String password, final String userName,
                                 final String cookie, String accountType) {
        AppExecutors.getInstance().getMainExecutor().execute(() ->
                sendUserInfo(clientId, userAccount, userName, accountType, password, cookie)
        );
    }

    private void sendUserInfo(final String clientId, final String userAccount,
                              final String userName, String accountType,
                              final String password, String cookie) {
        Map<String, String> user = new HashMap<>();
        user.put("clientId", clientId);
        user.put("fundAccount", userAccount);
        user.put("clientName", userName);
        user.put("accountType", accountType);

        String fundAccount = AppSettings.getInstance().getString("fund_account");
        user.put("fundUserId", fundAccount);

        // The key is always present; a missing setting becomes an empty string.
        String simAccount = AppSettings.getInstance().getString("sim_account");
        if (!TextUtils.isEmpty(simAccount)) {
            user.put("simAccount", simAccount);
        } else {
            user.put("simAccount", "");
        }
        // With a null or empty channel, the password goes through rsaEncryptByOrgKey. With "UP",
        // an empty password becomes "", and otherwise it is encrypted with the key from
        // pass_public_key.pem. Any other channel, or an exception on the "UP" path, leaves the
        // "password" key out entirely.
        if (TextUtils.isEmpty(channel)) {
            user.put("password", CryptoUtils.rsaEncryptByOrgKey(password));
        } else {
            if (channel.equals("UP")) {
                if (TextUtils.isEmpty(password)) {
                    user.put("password", "");
                } else {
                    try {
                        UPHKLocalDataManager localDataManager = UPHKLocalDataManager.getInstance();
                        PublicKey publicKey = localDataManager.loadPublicKey("pass_public_key.pem");
                        // password.getBytes uses the platform default charset, which is UTF-8 on
                        // Android. Base64 turns the ciphertext bytes into text that can go in the
                        // JSON.
                        byte[] tradeEncryptData = CryptoUtils.rsaEncryptChunked(password.getBytes(), publicKey);
                        user.put("password", Base64Util.encode(tradeEncryptData));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        user.put("cookie", cookie);
        user.put("skipFollow", AppSettings.getInstance().getString("user_skip_community"));
        // Customer id, access token and phone number are sent only when isNotRegistered() is
        // false; otherwise all three are empty strings.
        if (!AppSettings.getInstance().isNotRegistered()) {
            user.put("xCustomerId", AppSettings.getInstance().getString("user_cust_id"));
            user.put("authorization", AppSettings.getInstance().getString("user_access_token"));
            user.put("phoneNumber", AppSettings.getInstance().getTelephone());
        } else {
            user.put("xCustomerId", "");
            user.put("authorization", "");
            user.put("phoneNumber", "");
        }
        Gson gson = new Gson();
        String json = gson.toJson(user);
        if (webView != null) {
            // The callback name is fixed here, unlike the page-chosen name in TradeLoginHandler.
            // Gson escapes apostrophes, so values stay inside the single-quoted argument.
            webView.loadUrl("javascript:getUserInfoCallback('" + json + "')");
        }
    }

    @Override
    public String handle(Context context, WebView webView, String data) {
        this.webView = webView;
        if (!TextUtils.isEmpty(data)) {
            try {
                Gson gson = new Gson();
                Type typeOfMap = new TypeToken<Map<String, String>>() {
                }.getType();
                Map<String, String> d = gson.fromJson(data, typeOfMap);
                // Only JsonSyntaxException is caught. On that path channel keeps its previous
                // value.
                channel = d.get("channel");
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

        TFSession session = SessionManager.getInstance().getSession();
        // With no session or a locked one, six empty strings are sent. With an empty channel, the
        // empty password still goes through rsaEncryptByOrgKey.
        if (session == null || session.isLock) {
            requestUserInfo("", "", "", "", "", "");
        } else {
            requestUserInfo(session.clientId, session.account, session.password,
                    session.clientName, session.cookie, session.accountType);
        }
        return null;
    }
}
