package com.velrodor.taf.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Blocking HTTP over HttpURLConnection. execute never throws: a failure comes back as a response
 * with code -1 and the error.
 */
public final class TafHttpClient {
    private static volatile TafHttpClient instance;

    private TafHttpClient() {
    }

    public static TafHttpClient getInstance() {
        if (instance == null) {
            synchronized (TafHttpClient.class) {
                if (instance == null) {
                    instance = new TafHttpClient();
                }
            }
        }
        return instance;
    }

    public HttpResponse execute(HttpRequestBuilder request) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.url).openConnection();
            conn.setRequestMethod(request.method);
            conn.setConnectTimeout(request.timeout);
            conn.setReadTimeout(request.timeout);
            for (Map.Entry<String, String> h : request.headers.entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            if (request.body != null) {
                conn.setDoOutput(true);
                conn.setFixedLengthStreamingMode(request.body.length);
                OutputStream os = conn.getOutputStream();
                os.write(request.body);
                os.close();
            }
            int code = conn.getResponseCode();
            InputStream is = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            return new HttpResponse(code, conn.getHeaderFields(), readAll(is), null);
        } catch (IOException | RuntimeException e) {
            return new HttpResponse(-1, null, null, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    static byte[] readAll(InputStream is) throws IOException {
        if (is == null) {
            return new byte[0];
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            is.close();
        }
    }
}
