package com.velrodor.base.utils;

import com.velrodor.taf.http.HttpRequestBuilder;
import com.velrodor.taf.http.HttpResponse;
import com.velrodor.taf.http.TafHttpClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs an HTTP request off the calling thread; the callback gets the response on a worker thread.
 */
public final class AsyncRequest {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private AsyncRequest() {
    }

    public static void execute(final HttpRequestBuilder request, final ResponseCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = TafHttpClient.getInstance().execute(request);
                if (callback != null) {
                    callback.onResponse(response);
                }
            }
        });
    }

    public interface ResponseCallback {
        void onResponse(HttpResponse httpResponse);
    }
}
