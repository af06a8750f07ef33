/*
 * Base for requests sent to the card server. Subclasses supply only the path, and the shared
 * header and body maps go to the HTTP layer as they are.
 */
package com.talladex.component.api;

import com.talladex.base.data.config.AddressConfig;

import java.util.HashMap;

import request.ApiRequest;

public abstract class BaseRequest implements ApiRequest {
    /**
     * externalHeaders and externalBodies return these same map instances, so values added later
     * through putHeader or putBody are still seen.
     */
    private final HashMap<String,String> headers = new HashMap<>();
    private final HashMap<String,Object> bodies = new HashMap<>();

    protected final String langKey = "lang";
    protected final String pageKey ="page";
    protected final String versionKey = "version";
    protected final String channelKey = "channel";
    private final String basePath = "";

    public void putBody(String key, Object value) {
        bodies.put(key, value);
    }

    public void putHeader(String key, String value) {
        headers.put(key, value);
    }

    protected abstract String buildPath();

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
        return AddressConfig.getInstance().getUrl("CARD_SERVER");
    }

    @Override
    public String getPath() {
        // basePath is empty, so the path is exactly what buildPath returns.
        return basePath + buildPath();
    }
}
