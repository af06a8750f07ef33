package com.talladex.user.api.model;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;

public class DefaultRequest extends RecommendRequestBase {

    private static final String path = "default";

    /**
     * Sets no auth headers. Only the query string identifies the customer, app version and device.
     */
    @Override
    protected String getRelativePath() {
        return new StringBuffer().append(path)
                .append("?" + custIdKey +"="+ AppSettings.getInstance().getString("user_cust_id"))
                .append("&" + clientVersionKey + "=" + CommonUtils.getAppVersionName())
                .append("&" + machineCodeKey + "=" + CommonUtils.getGuid())
                .toString();
    }
}
