/*
 * Request for a paged endpoint given as a full URL. The stored user id and access token are sent
 * as headers and the page values go in the query.
 */
package com.talladex.component.api;

import com.talladex.base.data.config.AppSettings;

import java.util.HashMap;

import request.ApiRequest;

public class PagedRequest implements ApiRequest {
    private final HashMap<String,String> headers = new HashMap<>();
    private final HashMap<String,Object> bodies = new HashMap<>();
    private String url;
    private int pageNum, pageSize;

    public PagedRequest(String url, int pageNum, int pageSize) {
        this.url = url;
        // Both values are read once, at construction, and copied into the header map then.
        putHeader("x-consumer-custom-id", AppSettings.getInstance().getString("user_cust_id"));
        putHeader("authorization", AppSettings.getInstance().getString("user_access_token"));
        this.pageNum = pageNum;
        this.pageSize = pageSize;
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

    @Override
    public String getServerAddress() {
        // Appends with & rather than ?, so url must already hold a query. For example, url
        // "/timeline?tab=hot" with page 2 and size 20 gives
        // "/timeline?tab=hot&pageNum=2&pageSize=20".
        return url+"&pageNum="+ pageNum + "&pageSize=" + pageSize;
    }

    @Override
    public String getPath() {
        // Empty, because the complete address comes from getServerAddress.
        return "";
    }
}
