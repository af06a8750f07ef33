/*
 * Base for the level2 requests. Subclasses fill headers and body entries through the put methods,
 * usually in their constructors, and supply the path with its query through buildQuery. The server
 * address comes from the USER_SERVER entry of the address config.
 */
package com.talladex.quote.level2.api;

import com.talladex.base.data.config.AddressConfig;
import request.ApiRequest2;

import java.util.HashMap;

public abstract class Level2ApiRequest implements ApiRequest2 {

    private static final String BASE_PATH = "/api/level2/";
    public static final String CUST_ID_KEY = "custId";
    public static final String CLIENT_VERSION_KEY = "clientVersion";
    public static final String MACHINE_CODE_KEY = "machineCode";
    public static final String PACK_ID_KEY = "packId";
    public static final String PAGE_NUM_KEY = "pageNum";
    public static final String PAGE_SIZE_KEY = "pageSize";
    public static final String HQ_TYPE_KEY = "hqType";


    private HashMap<String, String> headers = new HashMap<>();
    private HashMap<String, Object> bodies = new HashMap<>();


    public void putBody(String key, Object body) {
        this.bodies.put(key, body);
    }

    public void putHeader(String key, String value) {
        this.headers.put(key, value);
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        // Returns the field itself, so later puts still show up in the returned map.
        return bodies;
    }

    @Override
    public HashMap<String, String> externalHeaders() {
        return headers;
    }

    @Override
    public String getPath() {
        // buildQuery runs on every call, so query values are read when the path is requested; for
        // example a packs request gives /api/level2/packs?hqType=....
        return BASE_PATH + buildQuery();
    }

    @Override
    public String getServerAddress() {
        return AddressConfig.getInstance().getUrl("USER_SERVER");
    }

    /**
     * Must not be called from this constructor, since subclass fields such as path are set only
     * after it returns.
     */
    protected abstract String buildQuery();
}
