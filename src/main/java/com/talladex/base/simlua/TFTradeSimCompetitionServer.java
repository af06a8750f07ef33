/*
 * Base request read through the ApiRequest2 interface. Subclasses fill the body and header maps
 * and supply a sub-path, which getPath appends to the fixed prefix. The host is looked up from
 * AddressConfig under the SIM_COMPETITION_SERVER key.
 */
package com.talladex.base.simlua;

import java.util.HashMap;

import com.talladex.base.data.config.AddressConfig;

import request.ApiRequest2;

public abstract class TFTradeSimCompetitionServer implements ApiRequest2 {

    private String PATH = "/cm_sts/";
    private final HashMap<String, String> headers = new HashMap<>();
    /**
     * Both maps are returned by reference, so calls to addBody or addHeader made later show up in
     * what the getters return.
     */
    private final HashMap<String, Object> bodys = new HashMap<>();

    public void addBody(String key, Object params) {
        bodys.put(key, params);
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        return bodys;
    }

    @Override
    public HashMap<String, String> externalHeaders() {
        return headers;
    }

    protected abstract String getSubPath();

    @Override
    public String getPath() {
        return PATH + getSubPath();
    }

    @Override
    public String getServerAddress() {
        return AddressConfig.getInstance().getUrl("SIM_COMPETITION_SERVER");
    }
}
