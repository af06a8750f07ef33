/*
 * Base for the trade-server HTTP requests. Subclasses fill headers and body fields through
 * putHeader and putBody, usually in their constructors. They also supply getRequestPath, which
 * getPath prefixes with the fixed trade prefix. The server address is looked up in AddressConfig
 * under USER_SERVER each time it is asked for, and the shared key constants keep body field names
 * the same across subclasses.
 */
package com.talladex.trade.api.login;

import com.talladex.base.data.config.AddressConfig;

import request.ApiRequest2;

import java.util.HashMap;

public abstract class BaseTradeRequest implements ApiRequest2 {
    private static final String PATH_PREFIX = "/api/trade/";
    public static final String KEY_CUST_ID = "custId";
    public static final String KEY_CLIENT_VERSION = "clientVersion";
    public static final String KEY_MACHINE_CODE = "machineCode";
    public static final String KEY_MACHINE_CODE_NEW = "machineCodeNew";
    public static final String KEY_MACHINE_CODE_OLD = "machineCodeOld";
    public static final String KEY_MACHINE_NAME = "machineName";
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_AES_KEY = "aesKey";
    public static final String KEY_LOGIN_IP = "loginIp";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_CODE = "code";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_DEVICE_TYPE = "deviceType";
    public static final String KEY_COOKIE = "cookie";
    public static final String KEY_ORG = "org";
    public static final String KEY_EFFECTIVE = "effective";
    /**
     * One map for headers and one for body fields; putting a key that is already there replaces
     * the earlier value.
     */
    private HashMap<String, String> headers = new HashMap<>();
    private HashMap<String, Object> bodies = new HashMap<>();

    protected abstract String getRequestPath();

    public void putBody(String key, Object value) {
        bodies.put(key, value);
    }

    public void putHeader(String key, String value) {
        headers.put(key, value);
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        // This hands back the live map, not a copy, so putBody calls made later still show up in
        // it.
        return bodies;
    }

    @Override
    public HashMap<String, String> externalHeaders() {
        return headers;
    }

    @Override
    public String getPath() {
        // For a getRequestPath of "login" this gives "/api/trade/login"; subclasses that build
        // query strings get the query appended after the prefix as well.
        return PATH_PREFIX + getRequestPath();
    }

    @Override
    public String getServerAddress() {
        return AddressConfig.getInstance().getUrl("USER_SERVER");
    }
}
