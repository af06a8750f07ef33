/*
 * Base class for fund-server requests. Subclasses supply a sub-path and fill headers and body
 * through addHeader and addBody. The request layer then reads these back through the ApiRequest2
 * overrides. The path is "/api/" plus the sub-path, and the address is the FUND_SERVER entry of
 * AddressConfig.
 */
package com.talladex.common.trade.api.fund;

import com.talladex.base.data.config.AddressConfig;

import java.util.HashMap;

import request.ApiRequest2;

/**
 * 基金基础接口
 *
 */

public abstract class FundBaseApi implements ApiRequest2 {

    private static final String API_PREFIX = "/api/";

    public static final String APP_ID_KEY = "APPID";

    public static final String APP_SECRET_KEY = "APPSECRET";

    public static final String ACCOUNT_KEY = "account";

    public static final String COOKIES_KEY = "cookies";

    /**
     * The maps are returned directly, so entries added later are seen by whoever holds them; a
     * repeated key overwrites the earlier value.
     */
    private HashMap<String, String> headers = new HashMap<String, String>();
    private HashMap<String, Object> bodies = new HashMap<String, Object>();

    public void addBody(String key, Object value) {
        bodies.put(key, value);
    }

    public void addHeader(String key, String value) {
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
    public String getPath() {
        // For example, the sub-path product/position gives /api/product/position.
        return API_PREFIX + getSubPath();
    }

    @Override
    public String getServerAddress() {
        return AddressConfig.getInstance().getUrl("FUND_SERVER");
    }

    protected abstract String getSubPath();
}
