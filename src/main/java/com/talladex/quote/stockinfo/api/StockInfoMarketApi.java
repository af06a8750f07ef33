/*
 * Same request base as StockInfoBaseApi, except that the server depends on market. Subclasses set
 * market and stockCode and supply buildQuery, which getPath places after the base path. Headers
 * and body values gathered by putHeader and putBody are read back through externalHeaders and
 * externalBodies.
 */
package com.talladex.quote.stockinfo.api;

import com.talladex.base.data.config.AddressConfig;

import java.util.HashMap;

import request.ApiRequest2;

public abstract class StockInfoMarketApi implements ApiRequest2 {
    private static final String basePath = "api/sc/StockInfo/";

    protected static final String MARKET_PARAM = "market";
    protected static final String STOCK_CODE_PARAM = "stockCode";
    protected static final String PAGE_SIZE_PARAM = "pageSize";
    protected static final String START_INDEX_PARAM = "startIndex";

    protected int pageSize;
    protected int startIndex;
    protected String stockCode;
    protected String market;

    private HashMap<String, String> headers = new HashMap<>();
    private HashMap<String, Object> bodies = new HashMap<>();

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
    public String getPath() {
        return basePath + buildQuery();
    }

    @Override
    public String getServerAddress() {
        // A market of "1" or "2" uses the "STOCK_MARKET_SERVER" address, and any other value uses
        // "STOCK_CENTER_SERVER". A null market throws NullPointerException here, since equals is
        // called on it.
        if (market.equals("1") || market.equals("2")) {
            return AddressConfig.getInstance().getUrl("STOCK_MARKET_SERVER");
        }
        return AddressConfig.getInstance().getUrl("STOCK_CENTER_SERVER");
    }

    abstract protected String buildQuery();

}
