/*
 * Base for message-service requests: subclasses supply only the endpoint name and query through
 * buildQuery, getPath prefixes it with api/msg/, and getServerAddress reads the MESSAGE_SERVER
 * address from configuration. Headers and body entries collect in per-instance maps filled by
 * addHeader and addBody.
 */
package com.talladex.message.api;

import java.util.HashMap;

import com.talladex.base.data.config.AddressConfig;
import request.ApiRequest;

public abstract class MessageRequest implements ApiRequest {
    private static final String PATH_PREFIX = "api/msg/";
    protected static final String KEY_DEVICE_ID = "deviceId";
    protected static final String KEY_MSG_TYPE = "msgType";
    protected static final String KEY_PAGE_SIZE = "pageSize";
    protected static final String KEY_MSG_IDS = "msgIds";
    protected static final String KEY_CUST_ID = "custId";

    protected String extraParam;
    protected String pathSuffix;
    private HashMap<String,String> headers = new HashMap<>();
    private HashMap<String,Object> bodies = new HashMap<>();

    /**
     * Putting a key that is already present replaces its earlier value.
     */
    public void addBody(String key, Object value) {
        bodies.put(key,value);
    }

    public void addHeader(String key, String value) {
        headers.put(key,value);
    }

    /**
     * Returns the map itself, so later addBody calls or caller edits show up in what is sent.
     */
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
        return PATH_PREFIX + buildQuery();
    }

    /* 返回接口名及查询参数，拼接在 api/msg/ 之后 */
    protected abstract String buildQuery();

    @Override
    public String getServerAddress() {
        return AddressConfig.getInstance().getUrl("MESSAGE_SERVER");
    }
}
