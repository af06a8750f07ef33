/*
 * Describes one request to the virtual account open endpoint. The constructor copies the stored
 * customer id and access token into the headers and leaves the body map empty. The ApiRequest2
 * methods then hand the path, headers and server address to the HTTP layer.
 */
package com.talladex.trade.simlua.api;

import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;

import java.util.HashMap;

import request.ApiRequest2;

public class AccountOpenRequest implements ApiRequest2 {

    private static final String PATH = "api/virtual/account/open";

    private HashMap<String,Object> bodies;
    private HashMap<String,String> headers;

    public AccountOpenRequest() {
        headers = new HashMap<>();
        bodies = new HashMap<>();
        // Both header values are read once, at construction, so a token stored in AppSettings
        // later does not reach a request that is already built.
        headers.put("x-consumer-custom-id", AppSettings.getInstance().getString("user_cust_id"));
        headers.put("authorization", AppSettings.getInstance().getString("user_access_token"));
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
        StringBuffer params = new StringBuffer();
        // For example this yields
        // api/virtual/account/open?clientVersion=<version>&machineCode=<guid>, and both values are
        // fetched again on each call.
        params.append(PATH)
                .append("?"+"clientVersion="+ CommonUtils.getAppVersionName())
                .append("&"+"machineCode="+CommonUtils.getGuid());
        return params.toString();
    }

    @Override
    public String getServerAddress() {
        return AddressConfig.getInstance().getUrl("USER_SERVER");
    }
}
