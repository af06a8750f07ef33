package com.velrodor.taf.http;

import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP request for TafHttpClient: method, url, headers, body and timeout.
 */
public final class HttpRequestBuilder {
    static final int DEFAULT_TIMEOUT = 15000;

    final String method;
    final String url;
    final Map<String, String> headers = new HashMap<>();
    final byte[] body;
    final int timeout;

    private HttpRequestBuilder(String method, String url, byte[] body, int timeout) {
        this.method = method;
        this.url = url;
        this.body = body;
        this.timeout = timeout;
    }

    public static HttpRequestBuilder create(String url) {
        return new HttpRequestBuilder("GET", url, null, DEFAULT_TIMEOUT);
    }

    public static HttpRequestBuilder get(String url, int timeout) {
        return new HttpRequestBuilder("GET", url, null, timeout);
    }

    public static HttpRequestBuilder get(String url, Map<String, String> headers) {
        HttpRequestBuilder b = create(url);
        if (headers != null) {
            b.headers.putAll(headers);
        }
        return b;
    }

    public static HttpRequestBuilder post(String url, byte[] body, String contentType, int timeout) {
        HttpRequestBuilder b = new HttpRequestBuilder("POST", url, body, timeout);
        b.headers.put("Content-Type", contentType);
        return b;
    }
}
