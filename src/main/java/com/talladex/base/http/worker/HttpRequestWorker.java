/*
 * Builds one OkHttp request and client configuration in the constructor, then runs the call
 * synchronously on the calling thread in execute. The constructor sets the timeouts, the shared
 * connection pool, a resolver, the caller's interceptors and the headers, and wraps request bodies
 * in ProgressRequestBody so requestListener sees upload progress. execute adds one more
 * interceptor that wraps the response body in ProgressResponseBody for responseListener. It then
 * turns the response into result.body according to inputType: a file path for STREAM, header JSON
 * for HEADER, or the body text otherwise. cancel only has an effect once execute has stored the
 * call, and an IOException caused by that cancel is reported with success set instead of an error.
 */
package com.talladex.base.http.worker;

import com.google.gson.Gson;
import com.talladex.base.http.adapter.HttpAdapter;
import com.talladex.base.http.adapter.RepoAdapter;
import com.talladex.base.http.exception.ErrorRequestException;
import com.talladex.base.http.exception.ErrorResponseException;
import com.talladex.base.http.handler.RepoHandler;
import com.talladex.base.http.progress.ProgressListener;
import com.talladex.base.http.progress.ProgressRequestBody;
import com.talladex.base.http.progress.ProgressResponseBody;
import com.talladex.base.http.response.HeaderResponse;
import com.talladex.base.config.AppMetaConfig;
import logging.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.Dns;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Builds one OkHttp request in the constructor and runs it synchronously in execute. The result
 * body is the response text, a download file path or header JSON, depending on inputType.
 */
public class HttpRequestWorker extends BaseWorker {
    static final String TAG = "c";
    /**
     * The pool is static, so every worker shares it: at most 2 idle connections, each kept for 10
     * seconds.
     */
    static final ConnectionPool CONNECTION_POOL = new ConnectionPool(2, 10, TimeUnit.SECONDS);
    Request request;
    /**
     * Kept as a builder rather than a built client so that execute can still add the progress
     * interceptor before building.
     */
    OkHttpClient.Builder client;
    /**
     * Set by execute so that cancel can abort the running call. It stays null until execute
     * builds the call.
     */
    Call call = null;

    public HttpRequestWorker(final RepoHandler.InputType inputType, String url,
            final HttpAdapter.RequestMethod method, HashMap<String, String> headers,
            RequestBody requestBody, boolean sslVerify, Integer connectTimeout,
            Integer readTimeout, Integer writeTimeout,
            ProgressListener responseListener, ProgressListener requestListener,
            List<Interceptor> interceptors, Dns dns) {
        super(inputType, responseListener, requestListener);

        this.client = new OkHttpClient.Builder()
                .connectionPool(CONNECTION_POOL)
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        // Resolver order is the dns argument, then the resolver held by DnsManager, then a
        // per-hostname lookup delegated to DnsManager.
        if (dns == null) {
            dns = DnsManager.getInstance().getDns();
        }
        // fall back to the shared DNS lookup when no resolver is configured
        if (dns == null) {
            client.dns(new Dns() {
                @Override
                public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                    // DnsManager is asked again on every lookup; no resolver is captured at
                    // construction.
                    return DnsManager.getInstance().lookup(hostname);
                }
            });
        } else {
            client.dns(dns);
        }
        // add interceptors
        if (interceptors != null && !interceptors.isEmpty()) {
            for (Interceptor interceptor : interceptors) {
                // Added in list order and before the progress interceptor that execute appends
                // last, so these see responses whose body is already wrapped for progress.
                client.addInterceptor(interceptor);
            }
        }
        Request.Builder requestBuilder = new Request.Builder().url(url);
        if (headers != null && !headers.isEmpty()) {
            // A HashMap gives at most one value per name, and the map's iteration order decides
            // the header order. These headers replace any already set on the builder, which so far
            // holds only the URL.
            Headers.Builder headerBuilder = new Headers.Builder();
            for (Map.Entry<String, String>  entry : headers.entrySet()) {
                headerBuilder.add(entry.getKey(), entry.getValue());
            }
            requestBuilder.headers(headerBuilder.build());
        }
        // Only these five methods produce a request. For POST with a null body, or any other
        // method, request stays null and execute reports an ErrorRequestException.
        switch (method) {
        case GET:
            request = requestBuilder.get().build();
            break;
        case POST:
            if (requestBody != null) {
                request = requestBuilder.post(new ProgressRequestBody(requestBody, requestListener)).build();
            }
            break;
        case PUT:
            // Wrapping the body makes requestListener receive progress as the body is written out.
            request = requestBuilder.put(new ProgressRequestBody(requestBody, requestListener)).build();
            break;
        case HEAD:
            request = requestBuilder.head().build();
            break;
        case DELETE:
            request = requestBuilder.delete(new ProgressRequestBody(requestBody, requestListener)).build();
            break;
        default:
            break;
        }
    }

    /**
     * Create the target file for a download.
     */
    private File createDownloadFile() {
        // With no application context there is nowhere to write, so a STREAM download gets a null
        // target.
        if (AppMetaConfig.getInstance().getContext() == null) {
            return null;
        }
        File fileDir = new File(AppMetaConfig.getInstance().getContext()
                .getExternalFilesDir(null),  "acmeapp");
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        File fileDownload =new File(fileDir, "temp");
        if (!fileDownload.exists()) {
            fileDownload.mkdirs();
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        // The name is the current time down to the millisecond plus ".download", so files in the
        // temp folder sort by creation time.
        return new File(fileDownload, simpleDateFormat.format(new Date()) + ".download");
    }

    /**
     * Help to get header value.
     */
    private String getHeaderValue(Map<String, List<String>> headers, String key) {
        // Returns the first value for an exact key, or an empty string when the map is null or
        // empty, or the key is absent or has no values.
        String targetValue = "";
        if (headers == null || headers.isEmpty()) {
            return targetValue;
        }
        List<String> val = headers.get(key);
        if (val == null || val.isEmpty()) {
            return targetValue;
        }
        targetValue = val.get(0);

        return targetValue;
    }

    @Override
    public void cancel(Integer code) {
        // Does nothing before execute has set call, and skips a call that is already canceled.
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }

    @Override
    public RepoAdapter.Result2 execute(Integer code) {
        RepoAdapter.Result2 result = new RepoAdapter.Result2();
        // The caller's code is copied into the result so the result can be matched to its request.
        result.code = code;

        Response response = null;
        try {
            if (request == null) {
                throw new ErrorRequestException("Invalidate request. May led by mismatch POST method and empty request body.");
            }

            // This interceptor is added after the caller's ones, so it sits closest to the network
            // among the application interceptors and replaces the body with a ProgressResponseBody
            // that reports reads to responseListener.
            call = client.addInterceptor(new Interceptor(){
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), responseListener))
                            .build();
                }
            }).build().newCall(request);

            // Blocks until the response headers arrive; the body is read later, in the switch.
            response = call.execute();

            // check the status code
            if (!response.isSuccessful()) {
                // The status is read before the body is closed, so the connection is released
                // before the exception is thrown.
                int statusCode = response.code();
                response.body().close();
                throw new ErrorResponseException(response.code(), "HTTP access status code:" + statusCode);
            }

            switch (inputType) {
            case STREAM:
                // write the target file
                File target = createDownloadFile();

                // Without a context the target is null, result.body stays unset and no error is
                // recorded.
                if (target != null) {
                    FileOutputStream fos = new FileOutputStream(target);
                    try {
                        // The buffer is 65536 bytes, so a 200 KB body (204800 bytes) takes at
                        // least 4 reads.
                        byte[] temp = new byte[1024 * 64];
                        int len = 0;
                        while ((len = response.body().source().read(temp)) != -1) {
                            fos.write(temp, 0, len);
                        }
                        fos.flush();
                    } finally {
                        // The stream is closed even when a read fails; the exception still reaches
                        // the catch below.
                        fos.close();
                    }
                    response.body().source().close();

                    result.body = target.getAbsolutePath();
                } else {
                    response.body().close();
                }
                break;
            case HEADER:
                // response.request() is the request that produced the final response, so after
                // redirects finalUrl holds the redirected address.
                Request request = response.request();
                Map<String, List<String>> headers = response.headers().toMultimap();

                HeaderResponse headerResponse = new HeaderResponse();
                headerResponse.setFinalUrl(request.url().toString());
                // OkHttp's toMultimap gives lowercase header names, which is why the lowercase key
                // matches.
                headerResponse.setContentType(getHeaderValue(headers, "content-type"));
                result.body = new Gson().toJson(headerResponse);
                response.body().close();

                break;
            default:
                // string() reads the whole body into memory and closes it.
                result.body = response.body().string();
                break;
            }
        } catch (Exception e) {
            // A cancel from another thread makes the blocked call or read throw an IOException;
            // that case sets success and records no error. Every other exception, including the
            // status and invalid-request ones, is stored in result.error.
            if (e instanceof IOException && call.isCanceled()) {
                result.success = true;
            } else {
                result.error = e;
                // Closes a body that the branch above may have left open. A failure while closing
                // is only logged.
                if (response != null && response.body() != null) {
                    try {
                        response.body().close();
                    } catch (Throwable ex) {
                        Logger.error(TAG, ex.getMessage() == null ? "" : ex.getMessage());
                    }
                }
            }
        }

        return result;
    }

}
