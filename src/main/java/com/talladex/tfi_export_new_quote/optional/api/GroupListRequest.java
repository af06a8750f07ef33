/*
 * Builds the request that fetches the customer's stock groups. The constructor sets the
 * customer-id and access-token headers and adds nothing to the body. getSubPath puts the customer
 * id, app version, machine code and org into the path's query string.
 */
package com.talladex.tfi_export_new_quote.optional.api;

import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;

public class GroupListRequest extends OptionalRequest {
    private static final String PATH = "stock/list";

    public GroupListRequest(){
        putHeader("x-consumer-custom-id", AppSettings.getInstance().getValue("user_cust_id"));
        putHeader("authorization", AppSettings.getInstance().getValue("user_access_token"));
    }

    @Override
    protected String getSubPath() {
        // Each value is read when the path is built, not when the request is constructed. For
        // example, customer id 42 gives
        // "stock/list?custId=42&clientVersion=…&machineCode=…&org=…", and OptionalRequest.getPath
        // then prefixes this with "api/optional/".
        final StringBuffer p = new StringBuffer();
        p.append(PATH)
                .append("?" + CUST_ID + "=" + AppSettings.getInstance().getValue("user_cust_id"))
                .append("&" + CLIENT_VERSION + "=" + CommonUtils.getAppVersionName())
                .append("&" + MACHINE_CODE + "=" + CommonUtils.getGuid())
                .append("&" + ORG + "=" + AppConfig.getInstance().getConfig().getOrg());
        return p.toString();
    }
}
