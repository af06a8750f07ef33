package com.velrodor.taf.http;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The answer of TafHttpClient: status code, headers and the whole body; a request that failed to
 * connect or read has code -1 and the error.
 */
public final class HttpResponse {
    public final int code;
    public final String mimeType;
    public final String encoding;
    public final Exception error;
    private final Map<String, List<String>> headers;
    private final byte[] body;

    HttpResponse(int code, Map<String, List<String>> headers, byte[] body, Exception error) {
        this.code = code;
        this.headers = headers != null ? headers : Collections.<String, List<String>>emptyMap();
        this.body = body;
        this.error = error;
        String type = getHeader("Content-Type");
        String mime = null;
        String charset = null;
        if (type != null) {
            String[] parts = type.split(";");
            mime = parts[0].trim();
            for (int i = 1; i < parts.length; i++) {
                String p = parts[i].trim();
                if (p.regionMatches(true, 0, "charset=", 0, 8)) {
                    charset = p.substring(8);
                }
            }
        }
        this.mimeType = mime;
        this.encoding = charset;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public byte[] getBody() {
        return body;
    }

    public InputStream getInputStream() {
        return new ByteArrayInputStream(body != null ? body : new byte[0]);
    }

    /** Every value of a header, matched without regard to case; null when absent. */
    public List<String> getHeaderValues(String name) {
        for (Map.Entry<String, List<String>> en : headers.entrySet()) {
            if (en.getKey() != null && en.getKey().equalsIgnoreCase(name)) {
                return en.getValue();
            }
        }
        return null;
    }

    private String getHeader(String name) {
        List<String> values = getHeaderValues(name);
        return values != null && !values.isEmpty() ? values.get(0) : null;
    }

    /** The first value of each header. */
    public Map<String, String> getHeaders() {
        Map<String, String> result = new HashMap<>();
        for (Map.Entry<String, List<String>> en : headers.entrySet()) {
            if (en.getKey() != null && !en.getValue().isEmpty()) {
                result.put(en.getKey(), en.getValue().get(0));
            }
        }
        return result;
    }
}
