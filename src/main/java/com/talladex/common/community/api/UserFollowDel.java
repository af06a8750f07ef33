/*
 * Builds the request that stops following a user, the counterpart of UserFollowAdd. The
 * constructor sets only the auth headers and keeps the user id. buildPath builds the same query
 * string on each call, reading client version, customer id and machine code at that moment.
 */
package com.talladex.common.community.api;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;

public class UserFollowDel extends BaseCommunityRequest {
    private final static String PATH = "/api/user/follow/del";
    
    private int userId;
    
    public UserFollowDel(int userId) {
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
