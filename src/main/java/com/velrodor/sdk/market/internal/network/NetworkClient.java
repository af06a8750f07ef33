/*
 * Decides for each request whether to use HTTP or a lazily created socket, and relays outcomes to
 * one RequestCallback. A shared counter tracks socket connect failures and is reset by a
 * successful connect, by a connectivity broadcast that reports the network as available, and by
 * reconnect. Once the counter reaches six, every send goes over HTTP. Both sockets report back
 * through the NetworkCallback methods and HttpNetwork through the HttpCallback methods, and their
 * responses and errors end in onSuccess or onError.
 */
package com.velrodor.sdk.market.internal.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.TextUtils;

import com.velrodor.taf.util.AppUtil;
import com.velrodor.sdk.market.data.UPMarketAddressData;
import com.velrodor.sdk.market.internal.MarketRequest;
import com.velrodor.sdk.market.internal.RequestCallback;
import com.velrodor.sdk.market.internal.utils.MarketLog;
import com.velrodor.sdk.market.internal.utils.ProtocolCodec;
import com.velrodor.taf.network.NetworkResponse;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.protocol.HQSys.HQSysService.UserLoginTask;
import com.velrodor.taf.protocol.HQSys.HQSysService.UserLoginResult;
import com.velrodor.taf.wup.BasePacket;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Routes requests to one of two sockets: multi-page requests go to indexSocketClient, all others
 * to socketClient. It falls back to HTTP on a dropped request, a failed connect, or after repeated
 * connect failures.
 */
public final class NetworkClient implements MarketSocketNetwork.NetworkCallback, HttpNetwork.HttpCallback {
    private static final String TAG = "UPMarketNetworkClient";
    private static final int MAX_FAILED_COUNT = 6;

    private final AtomicInteger failCount = new AtomicInteger(0);
    private final Context context;
    private final RequestCallback listener;
    private final HttpNetwork httpNetwork;
    private final HeartbeatHandler heartbeat;
    private MarketSocketNetwork socketClient;
    private MarketSocketNetwork indexSocketClient;

    public NetworkClient(Context context, RequestCallback listener, Looper looper) {
        this.context = context;
        this.listener = listener;
        httpNetwork = new HttpNetwork(context, this);
        // Heartbeat checks run 30 seconds after being armed, on the looper passed in.
        heartbeat = new HeartbeatHandler(context, looper, 30 * 1000);
        registerConnectivityReceiver(context);
    }

    private void registerConnectivityReceiver(Context context) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                if (AppUtil.isNetworkAvailable(context)) {
                    // Any available-network broadcast clears the counter, giving the sockets
                    // another six connect attempts before HTTP takes over.
                    failCount.set(0);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, filter);
    }

    public void onFailure(MarketRequest request, int errorCode, Throwable response) {
        RequestCallback requestCallback = listener;
        if (requestCallback != null) {
            requestCallback.onError(request, errorCode, response);
        }
    }

    public void onResponse(MarketRequest request, NetworkResponse response, boolean paging) {
        if (request != null) {
            // A paging response leaves the request unfinished because more pages are expected; any
            // other response marks it finished.
            request.finished = !paging;
        }
        if (response == null) {
            onFailure(request, -3, null);
        } else if (response.isSuccess()) {
            RequestCallback requestCallback = listener;
            if (requestCallback != null) {
                requestCallback.onSuccess(request, response);
            }
            // Only a paged response to a multi-page request re-arms the heartbeat, so the index
            // socket is checked again 30 seconds later.
            if (paging && request != null && request.isMultiPageType() && heartbeat != null) {
                HeartbeatHandler heartbeatHandler = heartbeat;
                heartbeatHandler.scheduleCheck();
            }
        } else {
            onFailure(request, -3, response.error);
        }
    }

    public void onConnectFailed(MarketRequest request) {
        // Example: the sixth consecutive failure makes fc 6, after which send routes everything
        // over HTTP until a reset.
        int fc = failCount.incrementAndGet();
        MarketLog.logInfo(context, TAG, "socket connect failed, send with HTTP ! fc:" + fc);
        httpNetwork.sendOverHttp(request);
    }

    public void onConnected(MarketSocketNetwork client) {
        failCount.set(0);
        RequestCallback requestCallback = listener;
        if (requestCallback != null) {
            requestCallback.onStateChanged(client.isL2Network());
        }
        // Only the index socket drives the heartbeat; a connect of the main socket just resets the
        // counter and reports its L2 state.
        if (heartbeat != null && indexSocketClient != null && client == indexSocketClient) {
            heartbeat.start(client);
        }
    }

    public void onUnmatchedPacket(BasePacket packet) {
        // The login task is built only to read its function name for matching against the packet.
        TafRequest<UserLoginResult> request = new UserLoginTask(context, null, null);
        if (request.getFuncName().equals(packet.sFuncName)) {
            NetworkResponse resp = ProtocolCodec.decodeResponse(packet, 1);
            // An unsolicited login reply is delivered as a paging response wrapped in a fresh
            // request, so that request stays unfinished.
            onResponse(new MarketRequest(request), resp, true);
        }
    }

    public void onRequestDropped(MarketRequest request) {
        MarketLog.logInfo(context, TAG, "socket send failed, send with HTTP !");
        httpNetwork.sendOverHttp(request);
    }

    public boolean isAvailable() {
        // Uses the same threshold as send: true while fewer than six connect failures have been
        // counted.
        return failCount.get() < 6;
    }

    public UPMarketAddressData getAddress(int type) {
        UPMarketAddressData addressData = null;
        // Type 1 selects the index socket and any other type the main socket; null comes back
        // while the chosen socket has not been created.
        if (type == 1) {
            if (indexSocketClient != null) {
                addressData = indexSocketClient.copyCurrentAddress();
            }
            return addressData;
        }
        if (socketClient != null) {
            addressData = socketClient.copyCurrentAddress();
        }
        return addressData;
    }

    public void send(MarketRequest request, boolean httpOnly) {
        if (!AppUtil.isNetworkAvailable(context)) {
            onFailure(request, -2, null);
            return;
        }
        int fc = failCount.get();
        if (httpOnly || fc >= 6) {
            MarketLog.logError(context, TAG, "Send with HTTP, fc:" + fc);
            httpNetwork.sendOverHttp(request);
            return;
        }
        // Sockets are created on first use with the same argument order as in reconnect: not L2,
        // no token, and 1 for the index socket or 0 for the main one.
        if (request.isMultiPageType()) {
            if (indexSocketClient == null) {
                indexSocketClient = new MarketSocketNetwork(context, false, null, 1, this);
                indexSocketClient.start();
            }
            indexSocketClient.enqueueRequest(request);
        } else {
            if (socketClient == null) {
                socketClient = new MarketSocketNetwork(context, false, null, 0, this);
                socketClient.start();
            }
            socketClient.enqueueRequest(request);
        }
    }

    public void cancel(MarketRequest request) {
        if (socketClient != null) {
            // Only the main socket receives the request, through sendRequestNow, and nothing
            // happens if that socket was never created.
            socketClient.sendRequestNow(request);
        }
    }

    public void reconnect(boolean isL2, String token) {
        if (socketClient != null) {
            // Example: a non-L2 socket asked for isL2 true is stopped and replaced; two L2 sockets
            // with equal tokens make the method return and keep the socket.
            if (isL2 != socketClient.isL2Network()) {
                MarketLog.logError(context, TAG, "isL2 not same, socket will be switched !");
                socketClient.stop();
            } else if (isL2 && !TextUtils.equals(token, socketClient.getNetworkName())) {
                MarketLog.logError(context, TAG, "token not same, socket will be switched !");
                socketClient.stop();
            } else {
                return;
            }
        }
        // Only the main socket is replaced here; the index socket keeps running, and the counter
        // restarts from zero.
        failCount.set(0);
        socketClient = new MarketSocketNetwork(context, isL2, token, 0, this);
        socketClient.start();
    }
}
