/*
 * Request model that posts to the uc cancel endpoint. Its headers and body fields match
 * CancelGetRequest, so the two differ only in the relative path. Settings are read once, at
 * construction.
 */
package com.talladex.user.api.model;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;

public class CancelRequest extends UcRequestBase {

    private static final String path = "cancel";

    @Override
    protected String getRelativePath() {
        return path;
    }

    public CancelRequest() {
        putHeader("x-consumer-custom-id", AppSettings.getInstance().getString("user_cust_id"));
        putHeader("authorization", AppSettings.getInstance().getString("user_access_token"));

        putBody(clientVersionKey, CommonUtils.getAppVersionName());
        putBody(machineCodeKey, CommonUtils.getGuid());
        putBody(custIdKey, AppSettings.getInstance().getString("user_cust_id"));
    }
}
