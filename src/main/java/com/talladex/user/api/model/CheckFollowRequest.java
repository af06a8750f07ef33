/*
 * Builds the same checkFollow query as CheckFollowByIdRequest but without a userId parameter. It
 * sits under the recommend base path, so the full path becomes
 * /api/recommend/checkFollow?custId=...&clientVersion=...&machineCode=... with the auth headers
 * set at construction.
 */
package com.talladex.user.api.model;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;

public class CheckFollowRequest extends RecommendRequestBase {

    private static final String path = "checkFollow";

    public CheckFollowRequest() {
        putHeader("x-consumer-custom-id", AppSettings.getInstance().getString("user_cust_id"));
        putHeader("authorization", AppSettings.getInstance().getString("user_access_token"));
    }

    @Override
    protected String getRelativePath() {
        return new StringBuffer().append(path)
                .append("?" + custIdKey +"="+ AppSettings.getInstance().getString("user_cust_id"))
                .append("&" + clientVersionKey + "=" + CommonUtils.getAppVersionName())
                .append("&" + machineCodeKey + "=" + CommonUtils.getGuid())
                .toString();
    }
}
