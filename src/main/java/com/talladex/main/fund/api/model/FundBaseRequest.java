/*
 * Base for fund-server requests: a subclass supplies only a relative path, and this class prefixes
 * "/api/" and points each request at FUND_SERVER, with header and body maps that start empty.
 */
package com.talladex.main.fund.api.model;

import com.talladex.base.data.config.AddressConfig;

import java.util.HashMap;

import request.ApiRequest2;

public abstract class FundBaseRequest implements ApiRequest2 {

    private final HashMap<String, String> headers;
    private final HashMap<String, Object> bodies;
    private String basePath = "/api/";

    public FundBaseRequest() {
        headers = new HashMap<>();
        bodies = new HashMap<>();
    }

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

    /**
     * For example, the relative path "fundOperateClassify/jumpmuch" yields
     * "/api/fundOperateClassify/jumpmuch".
     */
    @Override
    public String getPath() {
        return basePath + getRelativePath();
    }

    /**
     * Implementations should not start with a slash, since basePath already ends with one.
     */
    protected abstract String getRelativePath();

    @Override
    public String getServerAddress() {
        return AddressConfig.getInstance().getUrl("FUND_SERVER");
    }

}
