/*
 * Standalone request whose whole URL is the configured IPO_QUERY address, because getPath is
 * empty. It does not extend BaseRequest, so it has no card-server address.
 */
package com.talladex.component.api;

import com.talladex.base.data.config.AddressConfig;

import java.util.HashMap;

import request.ApiRequest;

public class IpoQueryRequest implements ApiRequest {
    /**
     * externalHeaders and externalBodies return these maps directly, so putHeader and putBody
     * change what is sent.
     */
    private final HashMap<String,String> headers = new HashMap<>();
    private final HashMap<String,Object> bodies = new HashMap<>();

    public void putBody(String key, Object value) {
        bodies.put(key, value);
    }

    public void putHeader(String key, String value) {
        headers.put(key, value);
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        return bodies;
    }

    @Override
    public HashMap<String, String> externalHeaders() {
        return headers;
    }

    @Override
    public String getServerAddress() {
        return AddressConfig.getInstance().getUrl("IPO_QUERY");
    }

    @Override
    public String getPath() {
        return "";
    }
}
