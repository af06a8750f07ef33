/*
 * Requests one page of the current user's video timeline. The constructor stores the paging values
 * and adds the stored customer id and access token as headers. buildPath builds the query from
 * that same setting plus client version, machine code and paging.
 */
package com.talladex.common.community.api.video;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;
import com.talladex.common.community.api.BaseCommunityRequest;

public class VideoTimelineRequest extends BaseCommunityRequest {
    private static final String timelinePath = "/api/video/getVideoTimeline";

    private int pageNum = 0;
    private int pageSize = 0;

    public  VideoTimelineRequest(int pageNum, int pageSize){
        this.pageNum = pageNum;
        this.pageSize = pageSize;

        // Headers read settings once, at construction, while buildPath reads the customer id again
        // each time it runs.
        addHeader("x-consumer-custom-id",AppSettings.getInstance().getString("user_cust_id"));
        addHeader("authorization",AppSettings.getInstance().getString("user_access_token"));
    }

    @Override
    protected String buildPath() {
        StringBuffer buffer = new StringBuffer();
        // For example, pageNum 2 and pageSize 20 end the query with "&pageNum=2&pageSize=20".
        buffer.append(timelinePath).append("?custId=" + AppSettings.getInstance().getString("user_cust_id"))
                .append("&clientVersion=" + CommonUtils.getAppVersionName())
                .append("&machineCode=" + CommonUtils.getGuid())
                .append("&pageNum=" + pageNum).append("&pageSize=" + pageSize);
        return buffer.toString();
    }
}
