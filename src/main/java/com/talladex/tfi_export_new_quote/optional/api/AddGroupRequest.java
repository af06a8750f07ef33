/*
 * Builds the request that creates a named watchlist group. The user's id and access token go in
 * headers, and the client version, numeric customer id, device id, org and group name go flat in
 * the body, sent to the group/add path.
 */
package com.talladex.tfi_export_new_quote.optional.api;

import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;

public class AddGroupRequest extends OptionalRequest {
    private static final String PATH = "group/add";

    public AddGroupRequest(String groupName) {
        putHeader("x-consumer-custom-id", AppSettings.getInstance().getString("user_cust_id"));
        putHeader("authorization", AppSettings.getInstance().getString("user_access_token"));

        putBody("clientVersion", CommonUtils.getAppVersionName());
        putBody("custId", Integer.parseInt(AppSettings.getInstance().getString("user_cust_id")));
        putBody("machineCode", CommonUtils.getGuid());
        putBody("org", AppConfig.getInstance().getConfig().getOrg());
        putBody("groupName", groupName);
    }

    @Override
    protected String getSubPath() {
        return PATH;
    }
}
