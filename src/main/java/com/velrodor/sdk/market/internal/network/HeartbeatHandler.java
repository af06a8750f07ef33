/*
 * Schedules a single delayed check on a looper. When the check fires, it enqueues an index
 * heartbeat request on the attached socket, provided that socket is connected and has pending
 * requests. start attaches the socket, and both start and scheduleCheck drop any check already
 * waiting, so at most one is queued. handleMessage does not re-arm itself; another check happens
 * only after a new start or scheduleCheck call.
 */
package com.velrodor.sdk.market.internal.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velrodor.sdk.market.internal.MarketRequest;
import com.velrodor.sdk.market.internal.MarketRequestFactory;

final class HeartbeatHandler implements Handler.Callback {
    private static final int MSG_CHECK = 1;

    private final Context context;
    private Handler handler;
    private final int intervalMillis;
    private MarketSocketNetwork client;

    void start(MarketSocketNetwork client) {
        this.client = client;
        handler.removeMessages(MSG_CHECK);
        handler.sendEmptyMessageDelayed(MSG_CHECK, intervalMillis);
    }

    void scheduleCheck() {
        handler.removeMessages(MSG_CHECK);
        handler.sendEmptyMessageDelayed(MSG_CHECK, intervalMillis);
    }

    HeartbeatHandler(Context context, Looper looper, int intervalMillis) {
        this.context = context;
        this.handler = new Handler(looper, this);
        // A zero or negative interval falls back to 10 seconds.
        this.intervalMillis = intervalMillis > 0 ? intervalMillis : 10000;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (client != null && client.isConnected() && client.hasPendingRequests()) {
            MarketRequest request = MarketRequestFactory.buildIndexHeartRequest(context);
            client.enqueueRequest(request);
        }
        return true;
    }
}
