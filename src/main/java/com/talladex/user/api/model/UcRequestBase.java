/*
 * Shared base for requests to the USER_SERVER address under api/uc/. Subclasses add headers and
 * body fields through putHeader and putBody and name their endpoint in getRelativePath. getPath
 * joins the two, so api/uc/ + cancel/get gives api/uc/cancel/get. UserApi2 passes the instance to
 * ParameterFactory or toHttpParameter, which read the maps, path and address from it.
 */
package com.talladex.user.api.model;

import com.talladex.base.data.config.AddressConfig;

import request.ApiRequest2;

import java.util.HashMap;

/**
 * 加header的网络请求
 */

public abstract class UcRequestBase implements ApiRequest2 {

    private static final String ucBasePath = "api/uc/";

    /**
     * Field names shared by subclasses. Each string is the key the server receives, so changing
     * one changes the wire format for every request that uses it.
     */
    protected static final String custIdKey = "custId";
    protected static final String clientVersionKey = "clientVersion";
    protected static final String machineCodeKey = "machineCode";
    protected static final String fileKey = "file";
    protected static final String tokenKey = "token";
    protected static final String codeKey = "code";
    protected static final String mobileNoKey = "mobileNo";
    protected static final String wxIdKey = "wxId";
    protected static final String effectiveKey = "effective";
    protected static final String orgKey = "org";
    protected static final String nickNameKey = "nickName";
    protected static final String remarkKey = "remark";
    protected static final String pwdKey = "pwd";
    protected static final String licenseKey = "license";
    protected static final String pushIdKey = "pushId";

    /**
     * externalHeaders and externalBodies return these maps directly rather than copies, and a
     * repeated key keeps the last value. UploadHeadImgRequest overrides externalBodies and so
     * ignores the bodies map.
     */
    private HashMap<String, String> headers = new HashMap<>();
    private HashMap<String, Object> bodies = new HashMap<>();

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
        return ucBasePath + getRelativePath();
    }

    @Override
    public String getServerAddress() {
        // The host comes from AddressConfig's USER_SERVER entry, while the recommend and user
        // bases use COMMUNITY_SERVER.
        return AddressConfig.getInstance().getUrl("USER_SERVER");
    }
}
