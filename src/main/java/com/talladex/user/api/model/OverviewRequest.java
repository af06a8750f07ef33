/*
 * Builds the overview path under the user base path, with the customer id, app version and device
 * guid in its query string. The auth headers are set at construction, and no body fields are
 * added.
 */
package com.talladex.user.api.model;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;

public class OverviewRequest extends UserRequestBase {

    private static final String path = "overview";

    public OverviewRequest() {
        super();
        putHeader("x-consumer-custom-id", AppSettings.getInstance().getString("user_cust_id"));
        putHeader("authorization", AppSettings.getInstance().getString("user_access_token"));
    }

    @Override
    protected String getRelativePath() {
        StringBuffer buff = new StringBuffer()
                .append(path)
                .append("?" + custIdKey +"="+ AppSettings.getInstance().getString("user_cust_id"))
                .append("&" + clientVersionKey + "=" + CommonUtils.getAppVersionName())
                .append("&" + machineCodeKey + "=" + CommonUtils.getGuid());
        return buff.toString();
    }
}
