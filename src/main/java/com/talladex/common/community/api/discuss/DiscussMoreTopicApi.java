/*
 * Pages through more discuss topics. The constructor stores the page number and size and adds
 * custId and access-token headers from settings. buildPath then appends custId, the app version,
 * the GUID and the stored paging values to the endpoint.
 */
package com.talladex.common.community.api.discuss;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;
import com.talladex.common.community.api.BaseCommunityRequest;

public class DiscussMoreTopicApi extends BaseCommunityRequest {

    private static final String path = "/api/discuss/topic/more";

    private int pageNum;
    private int pageSize;

    public DiscussMoreTopicApi(int pageNum, int pageSize) {
        super();
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        // Header values are the settings as they stand when the constructor runs, while buildPath
        // reads custId again on each call.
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
        // Paging values are appended unchecked, so pageNum 2 and pageSize 20 give
        // &pageNum=2&pageSize=20.
        buffer.append("&pageNum=" + pageNum);//页号
        buffer.append("&pageSize=" + pageSize);//每页记录数
        return buffer.toString();
    }

}
