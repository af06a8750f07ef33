package com.talladex.common.community.api.living;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;
import com.talladex.common.community.api.BaseCommunityRequest;

public class LiveBannerApi extends BaseCommunityRequest {

    private static final String path = "/api/live/banner";


    /**
     * Only the query carries identity: custId from settings, plus the app version and GUID from
     * CommonUtils, all read on each call.
     */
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
