/*
 * Pages the message list. The constructor adds custId and access-token headers and stores the page
 * number, size and message type. buildPath appends the app version, the GUID, the paging values,
 * the type when it is nonzero, and finally org from AppConfig.
 */
package com.talladex.common.community.api.message;

import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;
import com.talladex.common.community.api.BaseCommunityRequest;

public class MessageListApi extends BaseCommunityRequest {

    private static final String path = "/api/msg/list";

    private int pageNum, pageSize, msgType;

    public MessageListApi(int pageNum, int pageSize, int msgType) {
        addHeader("x-consumer-custom-id", AppSettings.getInstance().getString("user_cust_id"));
        addHeader("authorization", AppSettings.getInstance().getString("user_access_token"));
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.msgType = msgType;
    }

    @Override
    protected String buildPath() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(path);
        // No custId goes in this query, since the headers identify the user, so ? opens on
        // clientVersion instead.
        buffer.append("?clientVersion=" + CommonUtils.getAppVersionName());//客户端版本号
        buffer.append("&machineCode=" + CommonUtils.getGuid());//唯一机器设备号
        buffer.append("&pageNum=" + pageNum);//页号
        buffer.append("&pageSize=" + pageSize);//每页记录数
        // A type of 0 omits the parameter entirely, while msgType 2 adds &msgType=2 between
        // pageSize and org.
        if (msgType != 0) {
            buffer.append("&msgType=" + msgType);//消息类型，为0时不传
        }
        // org always comes last, after the optional msgType.
        buffer.append("&org=" + AppConfig.getInstance().getConfig().getOrg());//机构编号
        return buffer.toString();
    }

}
