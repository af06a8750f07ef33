/*
 * Describes the follow-page banner request. The constructor attaches custId and access-token
 * headers from settings, and buildPath repeats custId in the query alongside the app version and
 * the device GUID.
 */
package com.talladex.common.community.api.follow;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;
import com.talladex.common.community.api.BaseCommunityRequest;

public class FollowBannerApi extends BaseCommunityRequest {

    private static final String path = "/api/follow/banner";

    public FollowBannerApi() {
        super();
        // These header strings are captured at construction, so an instance built before the
        // user's settings change keeps the earlier custId and token in its headers, even though
        // its query rereads custId.
        addHeader("x-consumer-custom-id", AppSettings.getInstance().getString("user_cust_id"));
        addHeader("authorization", AppSettings.getInstance().getString("user_access_token"));
    }

    @Override
    protected String buildPath() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(path);
        buffer.append("?custId=" + AppSettings.getInstance().getString("user_cust_id"));//用户编号
        buffer.append("&clientVersion=" + CommonUtils.getAppVersionName());//客户端版本号
        buffer.append("&machineCode=" + CommonUtils.getGuid());//唯一机器设备号
        return buffer.toString();
    }

}
