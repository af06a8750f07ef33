/*
 * Builds a checkFollow query for one user id under the user base path. The auth headers are set in
 * the constructor. The customer id, version and guid are read again on each getRelativePath call
 * and go into the query string, not a body.
 */
package com.talladex.user.api.model;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;

public class CheckFollowByIdRequest extends UserRequestBase {

    private static final String path = "checkFollow";
    private int userId;

    public CheckFollowByIdRequest(int userId) {
        putHeader("x-consumer-custom-id", AppSettings.getInstance().getString("user_cust_id"));
        putHeader("authorization", AppSettings.getInstance().getString("user_access_token"));

        this.userId = userId;
    }
    @Override
    protected String getRelativePath() {
        // For example, userId 42 gives
        // checkFollow?custId=<id>&clientVersion=<ver>&machineCode=<guid>&userId=42.
        return new StringBuffer().append(path)
                .append("?" + custIdKey +"="+ AppSettings.getInstance().getString("user_cust_id"))
                .append("&" + clientVersionKey + "=" + CommonUtils.getAppVersionName())
                .append("&" + machineCodeKey + "=" + CommonUtils.getGuid())
                .append("&" + userIdKey + "=" + userId)
                .toString();
    }
}
