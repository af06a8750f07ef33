/*
 * Pages the live list by tag. The constructor only stores the page number, size and tag id and
 * adds no headers. buildPath appends custId, the app version, the GUID and those three values to
 * the endpoint.
 */
package com.talladex.common.community.api.living;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;
import com.talladex.common.community.api.BaseCommunityRequest;

public class LiveListApi extends BaseCommunityRequest {

    private static final String path = "/api/live/list";

    private int pageNum, pageSize, tagId;

    public LiveListApi(int pageNum, int pageSize, int tagId) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.tagId = tagId;
    }


    @Override
    protected String buildPath() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(path);
        buffer.append("?custId=" + AppSettings.getInstance().getString("user_cust_id"));//用户编号
        buffer.append("&clientVersion=" + CommonUtils.getAppVersionName());//客户端版本号
        buffer.append("&machineCode=" + CommonUtils.getGuid());//唯一机器设备号
        buffer.append("&pageNum=" + pageNum);//页号
        buffer.append("&pageSize=" + pageSize);//每页记录数
        // tagId is sent even when it is 0, so pageNum 1, pageSize 20 and tagId 5 end the query
        // with &pageNum=1&pageSize=20&tagId=5.
        buffer.append("&tagId=" + tagId);//分类id
        return buffer.toString();
    }

}
