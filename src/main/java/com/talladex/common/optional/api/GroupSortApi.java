/*
 * Describes the group-sort request: auth headers come from AppSettings, and the body's single
 * groups entry holds the caller's TFGroupApi list, sent to api/optional/group/sort.
 */
package com.talladex.common.optional.api;

import com.talladex.base.data.config.AppSettings;
import com.talladex.common.optional.model.TFGroupApi;

import java.util.List;

public class GroupSortApi extends BaseOptionalApi {
    private final static String path = "group/sort";

    public GroupSortApi(List<TFGroupApi> params) {
        addHeader("x-consumer-custom-id", AppSettings.getInstance().getString("user_cust_id"));
        addHeader("authorization", AppSettings.getInstance().getString("user_access_token"));

        // The list is stored by reference, not copied.
        addBody("groups", params);
    }

    @Override
    protected String getPathSuffix() {
        return path;
    }
}
