/*
 * Builds the request that likes a resource of a given type. The auth headers and all body
 * parameters are captured in the constructor, so settings that change later do not reach an
 * instance already built. The fixed path has no query string, and the server address comes from
 * the base class.
 */
package com.talladex.common.community.api;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;

public class ArticleLike extends BaseCommunityRequest {
    private final static String PATH = "/api/article/like";
    
    public ArticleLike(int resourceId, int resourceType) {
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
