package com.talladex.common.community.api.hot;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;
import com.talladex.common.community.api.BaseCommunityRequest;

/**
 * Fetches the hot topic list and adds no headers; custId, the app version and the device GUID all
 * go in the query.
 */
public class HotTopicApi extends BaseCommunityRequest {
    private static final String path = "/api/home/hot/topic";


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
