/*
 * Logs each request's URL and headers before sending it, then logs the response's URL, headers and
 * round-trip time, and returns the response unchanged.
 */
package com.talladex.main.community.video;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggingInterceptor implements Interceptor {

    // 日志标签
    private final String tag = getClass().getSimpleName();
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // nanoTime is monotonic, so the difference measures elapsed time even if the wall clock
        // changes.
        long t1 = System.nanoTime();
        Log.d(tag, "Sending request: " + request.url() + "\n" + request.headers());

        Response response = chain.proceed(request);

        long t2 = System.nanoTime();
        // Dividing by 1e6 turns nanoseconds into milliseconds as a double, e.g. 12,500,000 ns logs
        // as 12.5ms.
        Log.d(tag, "Received response for " + response.request().url() + " in " + (t2 - t1) / 1e6d + "ms\n" + response.headers());

        return response;
    }
}
