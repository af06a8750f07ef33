/*
 * Base class for the optional-stock requests. Subclasses fill the header and body maps from their
 * constructors through putHeader and putBody. The HTTP layer then reads the maps back through the
 * ApiRequest2 methods. The full path is always BASE_PATH followed by the subclass's getSubPath(),
 * sent to the server that AddressConfig stores under "OPTIONAL_SERVER".
 */
package com.talladex.tfi_export_new_quote.optional.api;

import com.talladex.base.data.config.AddressConfig;

import java.util.HashMap;

import request.ApiRequest2;

public abstract class OptionalRequest implements ApiRequest2 {
    private static final String BASE_PATH = "api/optional/";
    /**
     * Field names shared by all subclasses, so the query-string keys and JSON body keys are
     * spelled the same in every request.
     */
    protected static final String CUST_ID = "custId";
    protected static final String CLIENT_VERSION = "clientVersion";
    protected static final String MACHINE_CODE = "machineCode";
    protected static final String ORG = "org";
    protected static final String GROUP_ID = "groupId";
    protected static final String GROUP_NAME = "groupName";
    protected static final String STOCK_CODE = "stockCode";
    protected static final String STOCK_NAME = "stockName";
    protected static final String EXCHANGE_ID = "exchangeId";
    protected static final String SYMBOL_FLAG = "symbolFlag";
    protected static final String MARKET_CODE = "marketCode";
    protected static final String GROUP_POSITION = "groupPosition";
    protected static final String OPTIONAL_STOCK_LIST = "optionalStockList";
    protected static final String POSITION = "position";
    protected static final String DEL_STOCK_STATUS = "delStockStatus";
    protected static final String FROM_GROUP_ID = "fromGroupId";
    protected static final String TO_GROUP_ID_LIST = "toGroupIdList";

    /**
     * Each request instance has its own two maps. Putting the same key twice keeps only the last
     * value. HashMap gives no ordering, so body field order is not fixed.
     */
    private HashMap<String, Object> bodies = new HashMap<>();
    private HashMap<String, String> headers = new HashMap<>();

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
        // For example, a sub path of "stock/sort" gives "api/optional/stock/sort". BASE_PATH ends
        // with "/", so sub paths must not start with one.
        return BASE_PATH + getSubPath();
    }

    @Override
    public String getServerAddress() {
        // The address is looked up on every call, so the server address in force when the HTTP
        // layer asks for it is the one used.
        return AddressConfig.getInstance().getUrl("OPTIONAL_SERVER");
    }

    /**
     * Returns the path relative to BASE_PATH. It may carry a query string, as GroupListRequest's
     * does.
     */
    protected abstract String getSubPath();
}
