/*
 * Builds the request that collects a timeline entry. The constructor sets only the auth headers
 * and keeps the timeline id. buildPath assembles the query string from client version, customer
 * id, machine code and that id on each call, so a request for entry 9 ends with &timelineId=9.
 */
package com.talladex.common.community.api;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;

public class TimelineCollect extends BaseCommunityRequest {
    private final static String PATH = "/api/article/timeline/collect";
    
    private int timelineId;
    
    public TimelineCollect(int timelineId) {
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
