/*
 * Builds the request that moves a group to a new place in the group order, with user id and token
 * headers and client details, group id and target position in the body, sent to group/sort.
 */
package com.talladex.tfi_export_new_quote.optional.api;

import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;

public class SortGroupRequest extends OptionalRequest {
    private static final String PATH = "group/sort";

    /**
     * position is sent under the key "position". The body is flat.
     */
    public SortGroupRequest(int groupId, int position) {
        putHeader("x-consumer-custom-id", AppSettings.getInstance().getString("user_cust_id"));
        putHeader("authorization", AppSettings.getInstance().getString("user_access_token"));

        putBody("clientVersion", CommonUtils.getAppVersionName());
        // The id is parsed as an int, so a non-numeric stored id throws here during construction.
        putBody("custId", Integer.parseInt(AppSettings.getInstance().getString("user_cust_id")));
        putBody("machineCode", CommonUtils.getGuid());
        putBody("org", AppConfig.getInstance().getConfig().getOrg());
        putBody("groupId", groupId);
        putBody("position", position);
    }

    @Override
    protected String getSubPath() {
        return PATH;
    }
}
