/*
 * Builds the request that submits an advise text about a resource to the community server. The
 * constructor puts the caller's custom id and access token into headers, and puts client version,
 * customer id, machine code, advise, resource id and type into the body. The fixed path carries no
 * query string.
 */
package com.talladex.common.community.api;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;

public class AdviseAdd extends BaseCommunityRequest {
    private final static String PATH = "/api/advise/add";
    
    public AdviseAdd(int type, String advise, int resourceId) {
        addHeader("x-consumer-custom-id", AppSettings.getInstance().getValue("user_cust_id"));
        addHeader("authorization", AppSettings.getInstance().getValue("user_access_token"));
        addBody(ParamKeys.clientVersionKey, CommonUtils.getAppVersionName());
        addBody(ParamKeys.custIdKey, AppSettings.getInstance().getValue("user_cust_id"));
        addBody(ParamKeys.machineCodeKey, CommonUtils.getGuid());
        addBody(ParamKeys.adviseKey, advise);
        addBody(ParamKeys.resourceIdKey, resourceId);
        addBody(ParamKeys.typeKey, type);
    }

    @Override
    protected String buildPath() {
        return PATH;
    }
}
