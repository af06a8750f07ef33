/*
 * Request model for the uc checkLogin call. It sets no headers; the access token travels in the
 * JSON body under license, together with the client version, customer id and device guid.
 */
package com.talladex.user.api.model;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;

public class CheckLoginRequest extends UcRequestBase {

    private String path = "checkLogin";

    @Override
    protected String getRelativePath() {
        return path;
    }

    public CheckLoginRequest() {

        putBody(clientVersionKey, CommonUtils.getAppVersionName());
        putBody(custIdKey, AppSettings.getInstance().getString("user_cust_id"));
        putBody(machineCodeKey, CommonUtils.getGuid());
        putBody(licenseKey, AppSettings.getInstance().getString("user_access_token"));
    }
}
