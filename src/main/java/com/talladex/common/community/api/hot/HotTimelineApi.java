/*
 * Pages the home hot timeline. The constructor keeps the page number and size and attaches custId
 * and access-token headers, and buildPath appends custId, the app version, the GUID and the paging
 * values to the endpoint.
 */
package com.talladex.common.community.api.hot;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;
import com.talladex.common.community.api.BaseCommunityRequest;

public class HotTimelineApi extends BaseCommunityRequest {

    private static final String path = "/api/home/hot/timeline";

    private int pageNum, pageSize;

    /**
     * Without an explicit super(), Java still runs the parent's no-argument constructor first, so
     * the parent is constructed before addHeader is called.
     */
    public HotTimelineApi(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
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
        // For example, pageNum 3 and pageSize 15 add &pageNum=3&pageSize=15 after the machineCode
        // parameter.
        buffer.append("&pageNum=" + pageNum);//页号
        buffer.append("&pageSize=" + pageSize);//每页记录数
        return buffer.toString();
    }
}
