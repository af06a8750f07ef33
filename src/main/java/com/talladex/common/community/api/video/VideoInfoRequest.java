/*
 * Builds the request path for one video's info, from the customer id and timeline id passed to the
 * constructor, through its buildPath override.
 */
package com.talladex.common.community.api.video;

import com.talladex.common.community.api.BaseCommunityRequest;

public class VideoInfoRequest extends BaseCommunityRequest {

    private static final String infoPath = "/api/video/getVideoInfo";

    /**
     * Both ids default to -1, but the only constructor always overwrites them.
     */
    private int custId = -1;
    private int timelineId = -1;

    public VideoInfoRequest(int custId, int timelineId) {
        this.custId = custId;
        this.timelineId = timelineId;
    }


    @Override
    protected String buildPath() {
        StringBuffer buffer = new StringBuffer();
        // For example, custId 7 and timelineId 3 give
        // "/api/video/getVideoInfo?custId=7&timelineId=3".
        buffer.append(infoPath).append("?custId=" + custId)
                .append("&timelineId=" + timelineId);
        return buffer.toString();
    }
}
