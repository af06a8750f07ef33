/*
 * Request model for reading the account-cancellation status at cancel/get under the uc base path.
 * It sends the stored customer id and access token as headers, and the app version, device guid
 * and customer id as body fields.
 */
package com.talladex.user.api.model;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;

public class CancelGetRequest extends UcRequestBase {

    private static final String path = "cancel/get";

    @Override
    protected String getRelativePath() {
        return path;
    }

    public CancelGetRequest() {

        putHeader("x-consumer-custom-id", AppSettings.getInstance().getString("user_cust_id"));
        putHeader("authorization", AppSettings.getInstance().getString("user_access_token"));

        putBody(clientVersionKey, CommonUtils.getAppVersionName());
        putBody(machineCodeKey, CommonUtils.getGuid());
        putBody(custIdKey, AppSettings.getInstance().getString("user_cust_id"));
    }
}
