/*
 * Describes the group-edit request, with every value captured at construction. Auth headers come
 * from AppSettings. The body holds the app version, customer id, device guid, group id, group name
 * and position.
 */
package com.talladex.common.optional.api;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;

public class GroupEditApi extends BaseOptionalApi {
    private final static String path = "group/edit";
    private final static String custIdKey = "custId";
    private final static String clientVersionKey = "clientVersion";
    private final static String machineCodeKey = "machineCode";
    private final static String groupIdKey = "groupId";
    private final static String groupNameKey = "groupName";
    private final static String positionKey = "position";

    public GroupEditApi(String groupId, String groupName, int position) {
        addHeader("x-consumer-custom-id", AppSettings.getInstance().getString("user_cust_id"));
        addHeader("authorization", AppSettings.getInstance().getString("user_access_token"));

        addBody(clientVersionKey, CommonUtils.getAppVersionName());
        // The customer id goes both in a header and in the body, and each is read separately from
        // AppSettings.
        addBody(custIdKey, AppSettings.getInstance().getString("user_cust_id"));
        addBody(machineCodeKey, CommonUtils.getGuid());
        addBody(groupIdKey, groupId);
        addBody(groupNameKey, groupName);
        // position is boxed to an Integer in the Object-valued body map, so it keeps its numeric
        // type beside the String entries.
        addBody(positionKey, position);
    }

    @Override
    protected String getPathSuffix() {
        return path;
    }
}
