package com.velrodor.sdk.market.internal.utils;

import android.content.Context;

import com.velrodor.sdk.market.internal.MarketRequest;

/**
 * Traces the socket's connects, sends and results to the SDK log.
 */
public final class MarketUtils {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void traceConnectStart(String ip, int port) {
        MarketLog.logInfo(appContext, "connect start " + ip + ":" + port, null);
    }

    public static void traceConnectResult(String ip, int port, boolean success) {
        MarketLog.logInfo(appContext, "connect " + ip + ":" + port + (success ? " ok" : " failed"), null);
    }

    public static void traceSend(String address, MarketRequest request) {
        MarketLog.logInfo(appContext, "send to " + address, request);
    }

    /**
     * code 0 is a success; -1 an encode failure, -2 a write failure, -3 a bad response, -4 a
     * request dropped with its socket.
     */
    public static void traceResult(String address, MarketRequest request, int code) {
        MarketLog.logInfo(appContext, "result " + code + " from " + address, request);
    }
}
