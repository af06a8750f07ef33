/*
 * Describes the newest discuss-topic request and adds no headers. buildPath returns the endpoint
 * followed by custId, the client version and the device GUID, in that order.
 */
package com.talladex.common.community.api.discuss;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;
import com.talladex.common.community.api.BaseCommunityRequest;

public class DiscussNewTopicApi extends BaseCommunityRequest {

    private static final String path = "/api/discuss/topic/new";

    @Override
    protected String buildPath() {
        // A new buffer is built on each call, so each path reflects the settings at that moment.
        StringBuffer buffer = new StringBuffer();
        buffer.append(path);
        buffer.append("?custId=" + AppSettings.getInstance().getString("user_cust_id"));//用户编号
        buffer.append("&clientVersion=" + CommonUtils.getAppVersionName());//客户端版本号
        buffer.append("&machineCode=" + CommonUtils.getGuid());//唯一机器设备号
        return buffer.toString();
    }
}
