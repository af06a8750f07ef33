/*
 * Describes the home hot "guess" request with no headers. buildPath returns the endpoint and a
 * query of custId, the client version and the device GUID, read at call time.
 */
package com.talladex.common.community.api.hot;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;
import com.talladex.common.community.api.BaseCommunityRequest;

public class HotGuessApi extends BaseCommunityRequest {

    private static final String path = "/api/home/hot/guess";


    @Override
    protected String buildPath() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(path);
        // If getString returns null, the query gets custId=null.
        buffer.append("?custId=" + AppSettings.getInstance().getString("user_cust_id"));//用户编号
        buffer.append("&clientVersion=" + CommonUtils.getAppVersionName());//客户端版本号
        buffer.append("&machineCode=" + CommonUtils.getGuid());//唯一机器设备号
        return buffer.toString();
    }
}
