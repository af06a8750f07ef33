/*
 * Describes the discuss banner request and adds no headers. buildPath returns the fixed endpoint
 * plus custId from settings, the app version name and the device GUID, all read on each call.
 */
package com.talladex.common.community.api.discuss;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;
import com.talladex.common.community.api.BaseCommunityRequest;

public class DiscussBannerApi extends BaseCommunityRequest {

    private static final String path = "/api/discuss/banner";

    @Override
    protected String buildPath() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(path);
        // Only this first parameter opens with ?, and every later one uses &, so reordering the
        // appends means moving the separators too.
        buffer.append("?custId=" + AppSettings.getInstance().getString("user_cust_id"));//用户编号
        buffer.append("&clientVersion=" + CommonUtils.getAppVersionName());//客户端版本号
        buffer.append("&machineCode=" + CommonUtils.getGuid());//唯一机器设备号
        return buffer.toString();
    }
}
