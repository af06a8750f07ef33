/*
 * Builds the paged request that lists replies under one comment. The constructor sets the auth
 * headers and stores page number, page size and parent comment id. buildPath places them after
 * client version, customer id and machine code in the query string, reading those three anew on
 * every getPath call.
 */
package com.talladex.common.community.api;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;

public class ReplyList extends BaseCommunityRequest {
    private final static String PATH = "/api/article/reply/list";
    
    private int pageNum;
    private int pageSize;
    private int orgCommentId;
    
    public ReplyList(int pageNum, int pageSize, int orgCommentId) {
        addHeader("x-consumer-custom-id", AppSettings.getInstance().getValue("user_cust_id"));
        addHeader("authorization", AppSettings.getInstance().getValue("user_access_token"));
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.orgCommentId = orgCommentId;
    }

    @Override
    protected String buildPath() {
        StringBuffer pathbuff = new StringBuffer();
        pathbuff.append(PATH);
        pathbuff.append("?clientVersion=" + CommonUtils.getAppVersionName());
        pathbuff.append("&custId=" + AppSettings.getInstance().getValue("user_cust_id"));
        pathbuff.append("&machineCode=" + CommonUtils.getGuid());
        // The parent goes out as orgCommentId, the same key CommentAdd uses for a reply's parent.
        pathbuff.append("&orgCommentId=" + orgCommentId);
        pathbuff.append("&pageNum=" + pageNum);
        pathbuff.append("&pageSize=" + pageSize);
        return pathbuff.toString();
    }
}
