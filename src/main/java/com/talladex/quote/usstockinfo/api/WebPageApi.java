/*
 * Base for page requests to the ZT_SERVER address, where each subclass builds its whole path and
 * query in getEndpoint. Unlike FinanceApi, the constructor adds no headers, so both maps stay
 * empty until putHeader or putBody is called.
 */
package com.talladex.quote.usstockinfo.api;

import com.talladex.base.data.config.AddressConfig;
import request.ApiRequest2;

import java.util.HashMap;

public abstract class WebPageApi implements ApiRequest2 {

    private static final String EMPTY_VALUE = "";

    /**
     * Spelled all in lower case, unlike the secuCode parameter FinanceApi sends.
     */
    protected static final String SECU_CODE_PARAM = "secucode";

    protected static final String TOKEN_PARAM = "token";

    protected static final String TOKEN_VALUE = "YOUR_TOKEN";

    protected String code;

    private HashMap<String, String> headers = new HashMap<>();

    private HashMap<String, Object> bodies = new HashMap<>();

    public WebPageApi(final String code) {
        this.code = code;
    }

    public void putBody(final String key, final Object obj) {
        bodies.put(key, obj);
    }

    public void putHeader(final String key, final String obj) {
        headers.put(key, obj);
    }

    public HashMap<String, Object> externalBodies() {
        return bodies;
    }

    public HashMap<String, String> externalHeaders() {
        return headers;
    }

    protected abstract String getEndpoint();

    /**
     * Prefixing the empty string leaves the endpoint unchanged, so a subclass must return the
     * complete path, including its leading slash and query.
     */
    public String getPath() {
        return EMPTY_VALUE + getEndpoint();
    }

    @Override
    public String getServerAddress() {
        return AddressConfig.getInstance().getUrl("ZT_SERVER");
    }
}
