/*
 * Builds the L2 user login request from stored credentials, then turns the server's login reply
 * into level changes and broadcasts inside this app's package. setCredentials must run before
 * doL2Login, or the request carries neither payload nor token. doL2Login passes the request to the
 * LoginCallback, and onLoginResponse handles the reply later.
 */
package com.velrodor.sdk.market.internal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.velrodor.base.encrypt.BlowfishCipher;
import com.velrodor.sdk.market.internal.utils.MarketLog;
import com.velrodor.taf.protocol.HQSys.HQSysService;

final class L2LoginManager {
    private static final String TAG = "UPMarketSDKUser";

    private final Context context;
    private final LoginCallback callback;

    private String key;
    private String encryptedData;
    private String token;

    L2LoginManager(final Context context, final LoginCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    void doL2Login() {
        MarketLog.logError(context, TAG, "---doL2Login---");
        byte[] encryptData = null;
        byte[] accessToken = null;
        try {
            // The payload needs both key and data, or it stays null. CR and LF are stripped from
            // the cipher output before Base64 decoding it into raw bytes.
            if (key != null && encryptedData != null) {
                encryptData = Base64.decode(BlowfishCipher.encrypt(encryptedData.trim(), key).replaceAll("\r|\n", ""), Base64.DEFAULT);
            }
            if (token != null) {
                accessToken = Base64.decode(token, Base64.DEFAULT);
            }
        } catch (Exception e) {
            MarketLog.logInfo(context, TAG, e.getMessage());
        }

        callback.onResult(MarketRequestFactory.buildUserLoginRequest(context, encryptData, accessToken, null));
    }

    void setCredentials(String key, String encryptedData, String token, boolean bl2) {
        this.key = key;
        this.encryptedData = encryptedData;
        this.token = token;
        this.callback.setLevel(bl2, token);
    }

    void onLoginResponse(HQSysService.UserLoginResult result) {
        if (result != null && result.rsp != null) {
            // Status 0 counts as success, 3 as a kick-off, and any other value as failure. The
            // last two drop the level to non-L2. A null result or rsp is only logged, with no
            // broadcast or level change.
            if (result.rsp.eStatus == 0) {
                MarketLog.logError(context, TAG, "---L2 login success---");
                sendAction("velrodor.sdk.market.ACTION_L2_LOGIN_SUCCESS");
            } else if (result.rsp.eStatus == 3) {
                MarketLog.logError(context, TAG, "receive L2 kick off msg, switch to L1 !");
                this.callback.setLevel(false, null);
                sendAction("velrodor.sdk.market.ACTION_L2_KICK_OFF");
            } else {
                MarketLog.logInfo(context, TAG, "---L2 login failed--- status=" + result.rsp.eStatus);
                this.callback.setLevel(false, null);
                sendAction("velrodor.sdk.market.ACTION_L2_LOGIN_FAILED");
            }
        } else {
            MarketLog.logInfo(context, TAG, "---L2 login failed---");
        }
    }

    private void sendAction(final String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        // The token field is not cleared on kick-off or failure, so those broadcasts still carry
        // it when it is non-empty.
        if (!TextUtils.isEmpty(token)) {
            intent.putExtra("token", token);
        }
        context.sendBroadcast(intent);
    }

    interface LoginCallback {
        void onResult(MarketRequest request);

        void setLevel(boolean isL2, String token);
    }
}
