/*
 * Describes the group-list request. Auth headers are fixed at construction, while the customer id,
 * app version and device guid travel in the query string that getPathSuffix builds. The base class
 * then puts api/optional/ in front of that string.
 */
package com.talladex.common.optional.api;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;

public class GroupListApi extends BaseOptionalApi {
    private final static String path = "group/list";
    private final static String custIdKey = "custId";
    private final static String clientVersionKey = "clientVersion";
    private final static String machineCodeKey = "machineCode";

    public GroupListApi() {
        addHeader("x-consumer-custom-id", AppSettings.getInstance().getString("user_cust_id"));
        addHeader("authorization", AppSettings.getInstance().getString("user_access_token"));
    }

    /**
     * The query string is rebuilt on every call, so the current id, app version and guid are used.
     * Example: "group/list?custId=A&clientVersion=B&machineCode=C".
     */
    @Override
    protected String getPathSuffix() {
        StringBuffer sb = new StringBuffer();
        // Values are concatenated without URL encoding, so a value containing & or = would change
        // how the query splits.
        sb.append(path)
                .append("?custId=" + AppSettings.getInstance().getString("user_cust_id"))
                .append("&clientVersion=" + CommonUtils.getAppVersionName())
                .append("&machineCode=" + CommonUtils.getGuid());
        return sb.toString();
    }
}
