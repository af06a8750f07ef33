/*
 * Builds the paged request that lists comments on a resource. The constructor keeps the auth
 * headers plus the paging and resource values. buildPath turns those values, together with client
 * version, customer id and machine code read at call time, into a query string and leaves the body
 * empty.
 */
package com.talladex.common.community.api;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;

public class CommentList extends BaseCommunityRequest {
    private final static String PATH = "/api/article/comment/list";
    
    private int pageNum;
    private int pageSize;
    private int resourceId;
    private int resourceType;
    
    public CommentList(int pageNum, int pageSize, int resourceId, int resourceType) {
        addHeader("x-consumer-custom-id", AppSettings.getInstance().getValue("user_cust_id"));
        addHeader("authorization", AppSettings.getInstance().getValue("user_access_token"));
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.resourceId = resourceId;
        this.resourceType = resourceType;
    }

    @Override
    protected String buildPath() {
        StringBuffer pathbuff = new StringBuffer();
        pathbuff.append(PATH);
        pathbuff.append("?clientVersion=" + CommonUtils.getAppVersionName());
        pathbuff.append("&custId=" + AppSettings.getInstance().getValue("user_cust_id"));
        pathbuff.append("&machineCode=" + CommonUtils.getGuid());
        pathbuff.append("&resourceId=" + resourceId);
        pathbuff.append("&resourceType=" + resourceType);
        // No range check is applied here, so the values go out as given; pageNum 2 with pageSize
        // 20 adds &pageNum=2&pageSize=20.
        pathbuff.append("&pageNum=" + pageNum);
        pathbuff.append("&pageSize=" + pageSize);
        return pathbuff.toString();
    }
}
