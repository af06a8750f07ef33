/*
 * Builds the request that deletes a comment by id. The constructor sets only the auth headers.
 * buildPath appends client version, customer id, machine code and commentId as query parameters
 * each time the path is requested, so for comment 5 the path ends with &commentId=5.
 */
package com.talladex.common.community.api;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;

public class CommentDelete extends BaseCommunityRequest {
    private final static String PATH = "/api/article/comment/del";
    
    private int commentId;
    
    public CommentDelete(int commentId) {
        addHeader("x-consumer-custom-id", AppSettings.getInstance().getValue("user_cust_id"));
        addHeader("authorization", AppSettings.getInstance().getValue("user_access_token"));
        this.commentId = commentId;
    }

    @Override
    protected String buildPath() {
        StringBuffer pathbuff = new StringBuffer();
        pathbuff.append(PATH);
        pathbuff.append("?clientVersion=" + CommonUtils.getAppVersionName());
        pathbuff.append("&custId=" + AppSettings.getInstance().getValue("user_cust_id"));
        pathbuff.append("&machineCode=" + CommonUtils.getGuid());
        pathbuff.append("&commentId=" + commentId);
        return pathbuff.toString();
    }
}
