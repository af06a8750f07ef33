/*
 * Describes the group-delete request. The constructor copies the customer id and access token from
 * AppSettings into headers, and puts the app version, device guid and group id into the body. The
 * path resolves to api/optional/group/delete.
 */
package com.talladex.common.optional.api;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;

public class GroupDeleteApi extends BaseOptionalApi {
    private final static String path = "group/delete";
    private final static String custIdKey = "custId";
    private final static String clientVersionKey = "clientVersion";
    private final static String machineCodeKey = "machineCode";
    private final static String groupIdKey = "groupId";
    private final static String groupNameKey = "groupName";

    private String groupId;

    public GroupDeleteApi(String groupId) {
        this.groupId = groupId;

        // Header values are read once here, so a token stored after construction does not reach
        // this instance.
        addHeader("x-consumer-custom-id", AppSettings.getInstance().getString("user_cust_id"));
        addHeader("authorization", AppSettings.getInstance().getString("user_access_token"));

        addBody(clientVersionKey, CommonUtils.getAppVersionName());
        addBody(machineCodeKey, CommonUtils.getGuid());
        addBody(groupIdKey, groupId);
    }

    @Override
    protected String getPathSuffix() {
        return path;
    }
}
