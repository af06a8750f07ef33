/*
 * Builds the request that withdraws a like. It takes the same resource id and type as ArticleLike
 * and fills headers and body the same way in the constructor. Only the path differs. It has no
 * query string, and the server address comes from the base class.
 */
package com.talladex.common.community.api;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;

public class ArticleUnlike  extends BaseCommunityRequest {
    private final static String PATH = "/api/article/unlike";
    
    public ArticleUnlike(int resourceId, int resourceType) {
        addHeader("x-consumer-custom-id", AppSettings.getInstance().getValue("user_cust_id"));
        addHeader("authorization", AppSettings.getInstance().getValue("user_access_token"));
        addBody(ParamKeys.clientVersionKey, CommonUtils.getAppVersionName());
        addBody(ParamKeys.custIdKey, AppSettings.getInstance().getValue("user_cust_id"));
        addBody(ParamKeys.machineCodeKey, CommonUtils.getGuid());
        addBody(ParamKeys.resourceIdKey, resourceId);
        addBody(ParamKeys.resourceTypeKey, resourceType);
    }

    @Override
    protected String buildPath() {
        return PATH;
    }
}
