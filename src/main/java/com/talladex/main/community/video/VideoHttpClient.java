/*
 * Shared OkHttp wrapper: a lazily created single instance builds one client with 10-second
 * timeouts, and get, getWithParams and post each enqueue an asynchronous call. Each call is
 * answered by a JsonCallback, which parses the body as JSON and forwards the outcome to the
 * caller's ResponseCallback on the main thread through a main-looper Handler. Success requires a
 * JSON code of "200"; unparsable bodies and other codes go to onFailure.
 */
package com.talladex.main.community.video;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类的作用：视频使用的OkHttpClient
 */
public class VideoHttpClient {
    /**
     * LoggingInterceptor is attached when the builder is created; initClient then adds the
     * timeouts and builds the single client that every request uses.
     */
    private OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder().addInterceptor(new LoggingInterceptor());
    private OkHttpClient client;
    private static VideoHttpClient instance;
    /**
     * Bound to the main looper so each ResponseCallback method runs on the UI thread, whichever
     * OkHttp thread delivered the response.
     */
    private Handler mainHandler;

    private VideoHttpClient() {
        mainHandler = new Handler(Looper.getMainLooper());
        initClient();
    }

    private void initClient() {
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);
        client = clientBuilder.build();
    }

    /**
     * Creates the instance on first use; the second null check inside the class lock keeps a
     * thread that waited on the lock from building another.
     */
    public static VideoHttpClient getInstance() {
        if (instance == null) {
            synchronized (VideoHttpClient.class) {
                if (instance == null) {
                    instance = new VideoHttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * Copies each map entry into OkHttp Headers, skipping entries whose value is null; a null or
     * empty map yields an empty Headers.
     */
    public Headers buildHeaders(Map<String, String> headers) {
        Headers.Builder headerBuilder = new Headers.Builder();
        if (headers != null) {
            Set<String> keySet = headers.keySet();
            if (!keySet.isEmpty()) {
                for (String key : keySet) {
                    String value = headers.get(key);
                    if (value != null) {
                        headerBuilder.add(key, value);
                    }
                }
            }
        }
        return headerBuilder.build();
    }


    /**
     * Enqueues a plain GET and returns at once; the outcome arrives later on the main thread
     * through callback.
     */
    public void get(String url, final ResponseCallback callback) {
        final Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new JsonCallback(request, callback));
    }

    public void getWithParams(String url, HashMap<String, String> paramsMap, final ResponseCallback callback) {
        final Request request = new Request.Builder().url(buildUrl(url, paramsMap)).build();
        client.newCall(request).enqueue(new JsonCallback(request, callback));
    }

    /**
     * Sends a POST with only the given headers and an empty body; a null headerMap sends no extra
     * headers.
     */
    public void post(String url, Map<String, String> headerMap, final ResponseCallback callback) {
        final Request request = new Request.Builder().url(url).headers(buildHeaders(headerMap)).post(RequestBody.create(new byte[0])).build();
        client.newCall(request).enqueue(new JsonCallback(request, callback));
    }

    /**
     * Appends the map as an encoded query string, and a null or empty map returns url unchanged.
     * Pairs follow the map's key order, and a null value becomes the text null. Example: url /list
     * with a=1 and b="x y" gives /list?a=1&b=x+y, since URLEncoder turns the space into +.
     */
    public String buildUrl(String url, Map<String, String> paramsMap) {
        if (paramsMap != null) {
            Set<String> keySet = paramsMap.keySet();
            if (!keySet.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                // first starts false and becomes true after the first pair, so & is written before
                // every later pair.
                boolean first = false;
                for (String key : keySet) {
                    if (first) {
                        sb.append("&");
                    }
                    try {
                        sb.append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(String.valueOf(paramsMap.get(key)), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        throw new IllegalStateException(e);
                    }
                    first = true;
                }
                url = url + "?" + sb.toString();
            }
        }
        return url;
    }

    // Parses the JSON body and reports the result on the main thread
    class JsonCallback implements Callback {
        private Request request;
        private ResponseCallback callback;

        public JsonCallback(Request request, ResponseCallback callback) {
            this.request = request;
            this.callback = callback;
        }

        /**
         * Transport-level failure from OkHttp, also reused by onResponse for bad JSON; nothing is
         * posted when no callback was given.
         */
        @Override
        public void onFailure(Call call, final IOException e) {
            if (callback != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(request, e);
                    }
                });
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // Reads the whole body on the OkHttp thread and closes it, so the posted Runnables
            // only capture the resulting String.
            final String body = response.body().string();
            try {
                final JSONObject object = new JSONObject(body);
                String code = object.getString("code");
                // Success requires the "code" field to equal the string "200". Any other value is
                // reported through onFailure using the body's "message".
                if ("200".equals(code)) {
                    if (callback != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(request, body);
                            }
                        });
                        return;
                    } else if (callback != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                IOException e = new IOException("json error");
                                callback.onFailure(request, e);
                            }
                        });
                        return;
                    }
                }else{
                    if (callback != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // If "message" is missing, the JSONException itself is
                                    // reported as the failure.
                                    callback.onFailure(request, new IOException(object.getString("message")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    callback.onFailure(request, new IOException(e));
                                }
                            }
                        });
                        return;
                    }
                }
            } catch (JSONException e) {
                // Non-JSON bodies and a missing "code" land here and go through this class's
                // onFailure, so they reach the caller on the main thread wrapped in an
                // IOException.
                e.printStackTrace();
                onFailure(call, new IOException(e));
            }
        }
    }

    /**
     * Implemented by callers of get, getWithParams and post; JsonCallback invokes these on the
     * main thread, passing the raw body string to onSuccess.
     */
    public static interface ResponseCallback {
        void onSuccess(Request request, String body);

        void onFailure(Request request, IOException e);
    }
}
