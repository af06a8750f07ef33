/*
 * Builds the request that follows another user. The constructor sets only the auth headers and
 * keeps the target user id. buildPath appends client version, customer id, machine code and userId
 * to the path on each call, so following user 12 ends the path with &userId=12.
 */
package com.talladex.common.community.api;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;

public class UserFollowAdd extends BaseCommunityRequest {
    private final static String PATH = "/api/user/follow/add";
    
    private int userId;
    
    public UserFollowAdd(int userId) {
        addHeader("x-consumer-custom-id", AppSettings.getInstance().getValue("user_cust_id"));
        addHeader("authorization", AppSettings.getInstance().getValue("user_access_token"));
        this.userId = userId;
    }

    @Override
    protected String buildPath() {
        StringBuffer pathbuff = new StringBuffer();
        pathbuff.append(PATH);
        pathbuff.append("?clientVersion=" + CommonUtils.getAppVersionName());
        pathbuff.append("&custId=" + AppSettings.getInstance().getValue("user_cust_id"));
        pathbuff.append("&machineCode=" + CommonUtils.getGuid());
        pathbuff.append("&userId=" + userId);
        return pathbuff.toString();
    }
}
