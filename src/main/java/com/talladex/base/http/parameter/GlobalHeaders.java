/*
 * Keeps one process-wide set of fixed headers plus an optional provider of extra headers.
 * getAllHeaders merges both into a new map each call, and HttpParameter starts every request's
 * headers from that map.
 */
package com.talladex.base.http.parameter;

import java.util.HashMap;

public class GlobalHeaders {

    private static final GlobalHeaders INSTANCE = new GlobalHeaders();
    private final HashMap<String, String> headers = new HashMap<>();
    private HeaderProvider provider;

    private GlobalHeaders() {
    }

    public static GlobalHeaders getInstance() {
        return INSTANCE;
    }

    public void putHeader(String name, String value) {
        headers.put(name, value);
    }

    public HashMap<String, String> getAllHeaders() {
        HashMap<String, String> result = new HashMap<>();
        HashMap<String, String> tempMap;
        result.putAll(headers);

        // Provider headers go in after the fixed ones, so they win on a shared name; a null
        // provider result adds nothing.
        if (provider != null && (tempMap = provider.provideHeaders()) != null) {
            result.putAll(tempMap);
        }

        return result;
    }

    public void removeHeader(String name) {
        headers.remove(name);
    }

    public void setProvider(HeaderProvider provider) {
        this.provider = provider;
    }

    public interface HeaderProvider {
        HashMap<String, String> provideHeaders();
    }
}
