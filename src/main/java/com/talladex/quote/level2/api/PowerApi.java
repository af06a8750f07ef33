package com.talladex.quote.level2.api;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;

/**
 * Power request; the query carries the customer id, the app version as client version, and the
 * device guid, with no body.
 */
public class PowerApi extends Level2ApiRequest {
    private String path = "power";

    public PowerApi() {
        this.putHeader("x-consumer-custom-id", AppSettings.getInstance().getString("user_cust_id"));
        this.putHeader("authorization", AppSettings.getInstance().getString("user_access_token"));
    }


    @Override
    protected String buildQuery() {
        StringBuffer sb = new StringBuffer();
        sb.append(path);
        sb.append("?" + CUST_ID_KEY + "=" + AppSettings.getInstance().getString("user_cust_id"));
        sb.append("&" + CLIENT_VERSION_KEY + "=" + CommonUtils.getAppVersionName());
        sb.append("&" + MACHINE_CODE_KEY + "=" + CommonUtils.getGuid());
        return sb.toString();
    }


}
