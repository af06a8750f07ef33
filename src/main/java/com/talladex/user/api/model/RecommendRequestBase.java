/*
 * Shared base for requests to the COMMUNITY_SERVER address under /api/recommend/. Subclasses fill
 * the header and body maps through putHeader and putBody, and they name their endpoint in
 * getRelativePath. getPath joins the base and the endpoint, for example /api/recommend/ +
 * checkFollow?custId=... .
 */
package com.talladex.user.api.model;

import com.talladex.base.data.config.AddressConfig;

import request.ApiRequest2;

import java.util.HashMap;

public abstract class RecommendRequestBase implements ApiRequest2 {
    protected static final String custIdKey = "custId";
    protected static final String clientVersionKey = "clientVersion";
    protected static final String machineCodeKey = "machineCode";

    private String basePath = "/api/recommend/";

    /**
     * externalHeaders and externalBodies return these maps as they are, not copies, so later puts
     * still change what is sent. A key put twice keeps only its last value.
     */
    private final HashMap<String, String> headers = new HashMap<>();
    private final HashMap<String, Object> bodies = new HashMap<>();

    public void putBody(String key, Object value) {
        bodies.put(key, value);
    }

    public void putHeader(String key, String value) {
        headers.put(key, value);
    }

    protected abstract String getRelativePath();

    @Override
    public HashMap<String, Object> externalBodies() {
        return bodies;
    }

    @Override
    public HashMap<String, String> externalHeaders() {
        return headers;
    }

    @Override
    public String getPath() {
        return basePath + getRelativePath();
    }

    @Override
    public String getServerAddress() {
        return AddressConfig.getInstance().getUrl("COMMUNITY_SERVER");
    }
}
