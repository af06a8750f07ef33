/*
 * Describes the account-open request. It carries the stored customer id and access token as
 * headers and a body map that starts empty. Its path holds version and device query parameters,
 * and its base address is USER_SERVER.
 */
package com.talladex.main.fund.api.model;

import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;

import java.util.HashMap;

import request.ApiRequest2;

public class FundAccountOpenRequest implements ApiRequest2 {

    private HashMap<String, String> headers;
    private HashMap<String, Object> bodies;

    /**
     * Header values are read from AppSettings once, at construction, so an instance keeps whatever
     * id and token were stored at that moment; FundApi builds a fresh one per call.
     */
    public FundAccountOpenRequest() {
        headers = new HashMap<>();
        bodies = new HashMap<>();
        String custId = AppSettings.getInstance().getString("user_cust_id");
        this.putHeader("x-consumer-custom-id", custId);
        String token = AppSettings.getInstance().getString("user_access_token");
        this.putHeader("authorization", token);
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
    public String getPath() {
        // The app version and the device guid are appended as-is, so the result is
        // "api/fund/account/open?clientVersion=<version>&machineCode=<guid>".
        StringBuffer buffer = new StringBuffer();
        buffer
                .append("api/fund/account/open")
                .append("?clientVersion=" + CommonUtils.getAppVersionName())
                .append("&machineCode=" + CommonUtils.getGuid());
        return buffer.toString();
    }

    /**
     * Unlike the FundBaseRequest subclasses, this request targets USER_SERVER, and its path has no
     * leading slash.
     */
    @Override
    public String getServerAddress() {
        return AddressConfig.getInstance().getUrl("USER_SERVER");
    }

}
