/*
 * Builds the LoginRegistTF request for the simulated account. reqhead carries the command,
 * customer ids and token. req adds client details (version, guid, phone, MAC address and local IP)
 * gathered from CommonUtils, AppSettings and DeviceInfo.
 */
package com.talladex.trade.simlua.api;

import android.content.Context;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.platform.DeviceInfo;
import com.talladex.base.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginRegistRequest extends SimApiRequest {

    private static final String serviceName = "LoginRegistTF";

    /**
     * The context is used only to read the device MAC address.
     */
    public LoginRegistRequest(Context context, int transType, int loginType) {
        Map<String, Object> reqHead = new HashMap<>();
        reqHead.put("cmd", 5003);
        reqHead.put("custId", Integer.parseInt(AppSettings.getInstance().getString("user_cust_id")));
        reqHead.put("license", AppSettings.getInstance().getString("user_access_token"));
        // parseInt throws NumberFormatException on a missing or non-numeric setting.
        reqHead.put("subCustId", Integer.parseInt(AppSettings.getInstance().getString("sim_account")));
        putBody("reqhead", reqHead);

        Map<String, Object> req = new HashMap<>();
        // Here req sends sim_account as the raw string, while reqhead sends the parsed integer.
        req.put("userId", AppSettings.getInstance().getString("sim_account"));
        req.put("loginType", loginType);
        req.put("clientVersion", CommonUtils.getAppVersionName());
        req.put("stcId", transType);
        // bussId follows transType: 0 gives 0, and any nonzero value gives 1. Unlike the other
        // requests here, stcId and bussId go in req, not reqhead.
        if (transType != 0) {
            req.put("bussId", 1);
        } else {
            req.put("bussId", 0);
        }
        req.put("guid", CommonUtils.getGuid());
        req.put("phoneNum", AppSettings.getInstance().getTelephone());
        req.put("mac", DeviceInfo.getPlainMacAddress(context));
        req.put("sip", CommonUtils.getLocalIp());
        putBody("req", req);
    }

    @Override
    protected String getSubPath() {
        return serviceName;
    }
}
