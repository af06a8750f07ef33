/*
 * Holds the header and body maps that each trade request fills in its constructor and that the
 * ApiRequest2 caller reads back. Subclasses only supply getEndpoint. The path is "/api/trade/"
 * plus that endpoint, and the host is the NEW_TRADE_SERVER entry of AddressConfig.
 */
package com.talladex.tfi_export_new_trade.api;

import android.os.Build;

import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.model.TFSession;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.CryptoUtils;

import java.util.HashMap;

import request.ApiRequest2;

import static com.talladex.tfi_export_new_trade.api.TradeRequestKeys.*;

/**
 * 通用交易请求，统一设置公共参数
 */
public abstract class BaseTradeRequest implements ApiRequest2 {

    /**
     * The getters return these maps themselves, so later puts show in a map a caller already
     * holds.
     */
    private HashMap<String, String> headers = new HashMap<>();
    private HashMap<String, Object> bodies  = new HashMap<>();

    private static final String PATH_PREFIX = "/api/trade/";


    public void putBody(String key, Object value) {
        bodies.put(key, value);
    }

    public void putAllBodies(HashMap<String, Object> maps){
        bodies.putAll(maps);
    }

    /**
     * Adds the common body fields: the session password encrypted with rsaEncryptByOrgKey, a fresh
     * timestamp request id, the fixed channel "TFI" and OS type "MA", the app version, the Android
     * release and the stored phone. Subclasses call it after putAllBodies, so these keys replace
     * caller entries with the same name.
     */
    protected void addSessionParams(TFSession session){
        putBody(PASSWORD, CryptoUtils.rsaEncryptByOrgKey(session.password));
        putBody(REQUEST_ID,CommonUtils.generateTimestampId());
        putBody(CLIENT_CHANNEL,"TFI");
        putBody(CLIENT_VERSION, CommonUtils.getAppVersionName());
        putBody(OS_TYPE,"MA");
        putBody(OS_VERSION, Build.VERSION.RELEASE);
        putBody(PHONE,AppSettings.getInstance().getTelephone());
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
    public String getPath(){
        // For example, the endpoint "user/getAssetInfo" gives "/api/trade/user/getAssetInfo".
        return PATH_PREFIX + getEndpoint();
    }

    @Override
    public String getServerAddress() {
        return AddressConfig.getInstance().getUrl("NEW_TRADE_SERVER");
    }

    protected abstract String getEndpoint();
}
