/*
 * Builds the request that deletes the article identified by a timeline id. The constructor sets
 * only the two auth headers. Every parameter travels in the query string that buildPath assembles
 * on each getPath call, so client version, customer id and machine code are read at that moment
 * rather than when the object is made.
 */
package com.talladex.common.community.api;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;

public class ArticleDelete extends BaseCommunityRequest {
    private final static String PATH = "/api/article/del";
    
    private int timelineId;
    
    public ArticleDelete(int timelineId) {
        addHeader("x-consumer-custom-id", AppSettings.getInstance().getValue("user_cust_id"));
        addHeader("authorization", AppSettings.getInstance().getValue("user_access_token"));
        this.timelineId = timelineId;
    }

    @Override
    protected String buildPath() {
        StringBuffer pathbuff = new StringBuffer();
        pathbuff.append(PATH);
        pathbuff.append("?clientVersion=" + CommonUtils.getAppVersionName());
        pathbuff.append("&custId=" + AppSettings.getInstance().getValue("user_cust_id"));
        pathbuff.append("&machineCode=" + CommonUtils.getGuid());
        pathbuff.append("&timelineId=" + timelineId);
        return pathbuff.toString();
    }
}
