/*
 * Pages the follow timeline. The constructor saves the page number and size and adds custId and
 * access-token headers. buildPath appends custId, the app version, the GUID and then the saved
 * paging values to the endpoint.
 */
package com.talladex.common.community.api.follow;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;
import com.talladex.common.community.api.BaseCommunityRequest;

public class FollowTimelineApi extends BaseCommunityRequest {

    private static final String path = "/api/follow/timeline";

    /**
     * Both fields are assigned only in the constructor and read by buildPath, so one instance
     * always requests the same page.
     */
    private int pageNum, pageSize;

    public FollowTimelineApi(int pageNum, int pageSize) {
        super();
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
        // For pageNum 1 and pageSize 10, the query ends with &pageNum=1&pageSize=10.
        buffer.append("&pageNum=" + pageNum);//页号
        buffer.append("&pageSize=" + pageSize);//每页记录数
        return buffer.toString();
    }
}
