/*
 * Describes the live tag request with no headers. buildPath returns the endpoint with custId, the
 * client version and the device GUID as query parameters.
 */
package com.talladex.common.community.api.living;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;
import com.talladex.common.community.api.BaseCommunityRequest;

public class LiveTagApi extends BaseCommunityRequest {


    private static final String path = "/api/live/livetag";


    @Override
    protected String buildPath() {
        // Every value is read when this runs, so a path built after settings change carries the
        // new custId.
        StringBuffer buffer = new StringBuffer();
        buffer.append(path);
        buffer.append("?custId=" + AppSettings.getInstance().getString("user_cust_id"));//用户编号
        buffer.append("&clientVersion=" + CommonUtils.getAppVersionName());//客户端版本号
        buffer.append("&machineCode=" + CommonUtils.getGuid());//唯一机器设备号
        return buffer.toString();
    }


}
