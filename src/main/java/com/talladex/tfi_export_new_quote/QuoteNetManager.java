/*
 * Holds one process-wide QuoteClient and rebuilds it on every connect call. Any previous client is
 * released and disconnected without retrying; then a new client is built for the configured quote
 * host and token, bound to PushManager and given a state listener. The connection is opened only
 * when the token is non-empty. getQuoteClient creates an unconnected client with an empty token on
 * first use. A successful permission result posts a connect event and starts broker name and trade
 * time loading. An invalid token disconnects and broadcasts a request for a token.
 */
package com.talladex.tfi_export_new_quote;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.core.AppContext;
import event.QuoteConnectEvent;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.util.CommonUtils;
import logging.Logger;
import net.valvarex.quote.sdk.ConnectionStatus;
import net.valvarex.quote.sdk.PushManager;
import net.valvarex.quote.sdk.QuoteClient;
import net.valvarex.quote.sdk.TokenStatus;
import org.greenrobot.eventbus.EventBus;

/**
 * 行情连接类
 *
 **/
public class QuoteNetManager {

    /**
     * Shared by all callers and replaced on each connect call. A reference obtained earlier points
     * to a client that has since been released.
     */
    private static QuoteClient quoteClient;

    public static QuoteClient getQuoteClient() {
        if (quoteClient == null) {
            // An empty token means the client is created, bound and given its listener, but
            // connect() is skipped, so it stays unconnected until connect is called with a
            // non-empty token.
            connect(CommonUtils.getApplication(), "");
        }
        return quoteClient;
    }

    /**
     * 建立并发往鉴权
     *
     * @param token
     */
    public static void connect(Context context, String token) {
        Logger.log("TFQuoteNetManager", "token:" + token);
        AppContext.init(context);

        String dzQuoteIp = AppConfig.getInstance().getConfig().getDzQuoteIp();

        // The old client is released and disconnected without retrying before the field is
        // overwritten, so it is shut down rather than left open.
        if (quoteClient != null) {
            quoteClient.release();
            quoteClient.disconnectWithoutRetrying();
        }
        quoteClient = new QuoteClient.Builder(dzQuoteIp, token).create();
        PushManager.INSTANCE.bindClient(quoteClient);
        quoteClient.setOnConnectionStateListener(new QuoteClient.OnConnectionStateListener() {
            @Override
            public void onOpen(String message) {

            }

            @Override
            public void onClose(String message, int systemError, String closeReason) {

            }

            @Override
            public void onError(String message, Exception bodyError) {

            }

            @Override
            public void onMessageSent(String sentMessage, boolean successed) {

            }

            @Override
            public void onMessageReceived(String message) {

            }

            @Override
            public void onResultError(@Nullable String cookieResult, int tokenId, @Nullable String error) {
            }

            @Override
            public void onConnectionBinder(@NonNull ConnectionStatus status, @NonNull String binder) {
            }

            @Override
            public void onInvalidToken(@NonNull TokenStatus status, @NonNull String invalidToken, @Nullable String s) {
                // Any status other than VALID disconnects the current client and sends the
                // token-request broadcast. The client object itself stays in the field.
                if (status != TokenStatus.VALID) {
                    if (quoteClient != null) {
                        quoteClient.disconnect();
                        Intent context = new Intent("BEINIU.ACTION_QUOTE_REQUEST_TOKEN");
                        CommonUtils.getApplication().sendBroadcast(context);
                    }
                }
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.N)
            public void onPermissionResult(@Nullable String token, int result, @Nullable String cookieError) {
                Logger.log("quoteNetManager", "code:" + result);
                // Only result 0 counts as success. Only then are the broker name and trade time
                // loads started, so after a failed result those caches keep their previous
                // content.
                if (result == 0) {
                    Logger.log("DzQuote", "鉴权成功");
                    EventBus.getDefault().post(new QuoteConnectEvent(1));
                    BrokerNameCache.getInstance().loadBrokerNames();
                    TradeTimeCache.getInstance().loadTradeTimes();
                } else {
                    Logger.log("DzQuote", "鉴权失败");
                }
            }
        });
        if (!TextUtils.isEmpty(token)) {
            quoteClient.connect();
        }
    }
}
