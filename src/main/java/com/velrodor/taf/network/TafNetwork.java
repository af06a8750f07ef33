package com.velrodor.taf.network;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.taf.TAFManager;
import com.velrodor.taf.http.HttpRequestBuilder;
import com.velrodor.taf.http.HttpResponse;
import com.velrodor.taf.http.TafHttpClient;
import com.velrodor.taf.util.CodecUtil;
import com.velrodor.taf.wup.WupPacket;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends TAF calls as WUP packets over HTTP POST to the servant's address (the request's own, or
 * the one TAFManager resolves for the mapped servant) and decodes the answer packet. Every failure,
 * a refused connection included, comes back as an error response.
 */
public final class TafNetwork {
    private static final int TIMEOUT = 15000;
    private static final AtomicInteger REQUEST_ID = new AtomicInteger();
    private static volatile TafNetwork defaultInstance;

    private final Context context;
    private final ExecutorService executor;

    private TafNetwork(Context context, int threads, String name) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final AtomicInteger count = new AtomicInteger();
        this.executor = Executors.newFixedThreadPool(Math.max(1, threads),
                r -> new Thread(r, name + "-" + count.incrementAndGet()));
    }

    /** A network with its own pool of the given number of threads. */
    public static TafNetwork getInstance(Context context, int threads, String name) {
        return new TafNetwork(context, threads, name);
    }

    /** The shared default network. */
    public static TafNetwork getInstance(Context context) {
        if (defaultInstance == null) {
            synchronized (TafNetwork.class) {
                if (defaultInstance == null) {
                    defaultInstance = new TafNetwork(context, 2, "TafNetwork");
                }
            }
        }
        return defaultInstance;
    }

    public <T> void send(final NetworkRequest<T> request, final TafCallback<T> callback) {
        executor.execute(() -> {
            NetworkResponse<T> response = execute(request);
            if (callback != null) {
                callback.onResult(request instanceof TafRequest ? (TafRequest<T>) request : null, response);
            }
        });
    }

    public <T> NetworkResponse<T> execute(NetworkRequest<T> request) {
        String address = request.getAddress();
        try {
            String servant = TAFManager.getMappedServant(context, request.getServantName());
            boolean resolved = TextUtils.isEmpty(address);
            if (resolved) {
                address = TAFManager.getAddressByServant(context, TAFManager.ADDRESS_TYPE_WUP, servant);
            }
            if (TextUtils.isEmpty(address)) {
                return NetworkResponse.fromError(new IllegalStateException("No address for servant " + servant));
            }
            WupPacket packet = new WupPacket();
            packet.setServantName(servant);
            packet.setFuncName(request.getFuncName());
            packet.setRequestId(REQUEST_ID.incrementAndGet());
            request.writeRequest(packet);

            String url = CodecUtil.startsWith(address, "http://") || CodecUtil.startsWith(address, "https://")
                    ? address : "http://" + address;
            HttpResponse http = TafHttpClient.getInstance().execute(
                    HttpRequestBuilder.post(url, packet.encode(), "application/octet-stream", TIMEOUT));
            if (!http.isSuccessful()) {
                if (resolved && http.error != null) {
                    TAFManager.addressFailed(context, TAFManager.ADDRESS_TYPE_WUP, address);
                }
                return NetworkResponse.fromError(http.error != null ? http.error : new IOException("HTTP " + http.code));
            }
            WupPacket answer = WupPacket.decode(http.getBody());
            if (answer.getPacket().iRet != 0) {
                return NetworkResponse.fromError(new IOException("TAF error " + answer.getPacket().iRet + ": " + answer.getPacket().sResultDesc));
            }
            return NetworkResponse.ofPacket(request.decodeResult(answer), answer);
        } catch (RuntimeException e) {
            return NetworkResponse.fromError(e);
        }
    }
}
