/*
 * Builds a follow/batch query under the user base path and puts the given userIds string into the
 * query exactly as passed. The auth headers are set at construction, while the identity fields are
 * read each time the path is built.
 */
package com.talladex.user.api.model;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;

public class FollowBatchRequest extends UserRequestBase {

    private static final String path = "follow/batch";
    private String userIds;

    public FollowBatchRequest(String userIds) {
        this.userIds = userIds;
        putHeader("x-consumer-custom-id", AppSettings.getInstance().getString("user_cust_id"));
        putHeader("authorization", AppSettings.getInstance().getString("user_access_token"));
    }

    @Override
    protected String getRelativePath() {
        return new StringBuffer().append(path)
                .append("?" + custIdKey +"="+ AppSettings.getInstance().getString("user_cust_id"))
                .append("&" + clientVersionKey + "=" + CommonUtils.getAppVersionName())
                .append("&" + machineCodeKey + "=" + CommonUtils.getGuid())
                .append("&" + userIdsKey + "=" + userIds)
                .toString();
    }
}
