/*
 * Builds a group deletion request whose parameters travel in the query string, not the body. Only
 * the headers and groupId are fixed at construction.
 */
package com.talladex.tfi_export_new_quote.optional.api;

import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;

public class DeleteGroupRequest extends OptionalRequest {
    private static final String PATH = "group/delete";
    private int groupId;

    public DeleteGroupRequest(int groupId) {
        putHeader("x-consumer-custom-id", AppSettings.getInstance().getString("user_cust_id"));
        putHeader("authorization", AppSettings.getInstance().getString("user_access_token"));

        this.groupId = groupId;
    }

    @Override
    protected String getSubPath() {
        // The path is rebuilt on every call, so customer id, version, device id and org are read
        // when the path is requested, while the headers keep their construction-time values.
        // delStockStatus is always 1.
        StringBuffer subUrl = new StringBuffer();
        subUrl.append(PATH);
        subUrl.append("?custId=" + AppSettings.getInstance().getString("user_cust_id"));
        subUrl.append("&clientVersion=" + CommonUtils.getAppVersionName());
        subUrl.append("&machineCode=" + CommonUtils.getGuid());
        subUrl.append("&org=" + AppConfig.getInstance().getConfig().getOrg());
        subUrl.append("&delStockStatus=1");
        subUrl.append("&groupId=" + groupId);

        return subUrl.toString();
    }
}
