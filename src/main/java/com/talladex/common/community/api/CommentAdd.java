/*
 * Builds the request that posts a comment or reply on a resource. The constructor sets the auth
 * headers and a body holding client version, customer id, machine code, resource id and type,
 * comment type and content. A parent comment id is added only when one is given.
 */
package com.talladex.common.community.api;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;

public class CommentAdd extends BaseCommunityRequest {
    private final static String PATH = "/api/article/comment/add";
    
    public CommentAdd(int orgCommentId, int commentType, int resourceId, int resourceType, String content) {
        addHeader("x-consumer-custom-id", AppSettings.getInstance().getValue("user_cust_id"));
        addHeader("authorization", AppSettings.getInstance().getValue("user_access_token"));
        addBody(ParamKeys.clientVersionKey, CommonUtils.getAppVersionName());
        addBody(ParamKeys.custIdKey, AppSettings.getInstance().getValue("user_cust_id"));
        addBody(ParamKeys.machineCodeKey, CommonUtils.getGuid());
        addBody(ParamKeys.resourceIdKey, resourceId);
        addBody(ParamKeys.resourceTypeKey, resourceType);
        addBody(ParamKeys.commentTypeKey, commentType);
        addBody(ParamKeys.contentKey, content);
        // -1 means a top-level comment without a parent
        if (orgCommentId != -1) {
            addBody(ParamKeys.orgCommentIdKey, orgCommentId);
            addBody(ParamKeys.commentIdKey, orgCommentId);
        }
    }

    @Override
    protected String buildPath() {
        return PATH;
    }
}
