/*
 * Sends market requests over HTTP through one shared TafNetwork client and reports the decoded
 * result to an HttpCallback. Before sending, a non-empty debug WUP address overrides the request's
 * address. When the reply packet is marked compressed, its body is decompressed and decoded again
 * before the callback sees it. A success goes to onResponse with paging false, and anything else
 * goes to onFailure with code -3.
 */
package com.velrodor.sdk.market.internal.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.velrodor.sdk.market.internal.MarketRequest;
import com.velrodor.sdk.market.internal.utils.Lz4Util;
import com.velrodor.sdk.market.internal.utils.MarketLog;
import com.velrodor.sdk.market.lzma.LzmaDecoder;
import com.velrodor.sdk.market.tool.DebugAddressStore;
import com.velrodor.taf.network.NetworkResponse;
import com.velrodor.taf.network.TafCallback;
import com.velrodor.taf.network.TafNetwork;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

public final class HttpNetwork {
    private static final String TAG = "UPMarketHttpNetwork";
    @SuppressLint("StaticFieldLeak")
    private static volatile TafNetwork cachedClient;

    private final Context context;
    private final HttpCallback callback;

    HttpNetwork(Context context, HttpCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    private static TafNetwork getClient(Context context) {
        if (cachedClient == null) {
            synchronized (HttpNetwork.class) {
                if (cachedClient == null) {
                    cachedClient = TafNetwork.getInstance(context, 3, TAG);
                }
            }
        }
        return cachedClient;
    }

    /**
     * Uses the context and callback given to the constructor.
     */
    void sendOverHttp(final MarketRequest request) {
        send(context, request, callback);
    }

    public static void send(final Context context, final MarketRequest request, final HttpCallback callback) {
        String wupAddress = DebugAddressStore.getWupAddress(context);
        if (!TextUtils.isEmpty(wupAddress)) {
            request.network.setAddress(wupAddress);
        }
        request.network.setNetwork(getClient(context)).send(new TafCallback() {
            @Override
            public void onResult(TafRequest tafRequest, NetworkResponse resp) {
                NetworkResponse response = resp;
                WupPacket packet = response.packet;
                if (packet != null) {
                    // Decompress the body according to the packet's compress type and decode it again
                    try {
                        // Type 103 bodies go through the LZMA decoder and type 101 through LZ4;
                        // any other type keeps the response exactly as received.
                        if (packet.getCompressType() == 103) {
                            packet.setBody(LzmaDecoder.decode(packet.getBody()));
                            // The body is replaced first so decodeResult parses the decompressed
                            // bytes, and the new response wraps that result together with the same
                            // packet.
                            response = NetworkResponse.ofPacket(request.network.decodeResult(packet), packet);
                        } else if (packet.getCompressType() == 101) {
                            packet.setBody(Lz4Util.decompress(packet.getBody()));
                            response = NetworkResponse.ofPacket(request.network.decodeResult(packet), packet);
                        }
                    } catch (Throwable ex) {
                        // A decompression or decode error is only logged, and the response
                        // received before decoding is then passed on.
                        MarketLog.logInfo(context, TAG, ex.getMessage());
                    }
                }
                // With a null callback the result is dropped.
                if (callback != null) {
                    if (response.isSuccess()) {
                        callback.onResponse(request, response, false);
                    } else {
                        callback.onFailure(request, -3, response.error);
                    }
                }
            }
        });
    }

    public interface HttpCallback {
        void onFailure(MarketRequest request, int errorCode, Throwable response);

        void onResponse(MarketRequest request, NetworkResponse response, boolean paging);
    }
}
