/*
 * Builds the request that reverses TimelineCollect for one timeline entry. The constructor sets
 * only the auth headers and keeps the id. buildPath produces the same query string shape, reading
 * client version, customer id and machine code at call time, and only the path differs.
 */
package com.talladex.common.community.api;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;

public class TimelineUncollect extends BaseCommunityRequest {
    private final static String PATH = "/api/article/timeline/uncollect";
    
    private int timelineId;
    
    public TimelineUncollect(int timelineId) {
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
