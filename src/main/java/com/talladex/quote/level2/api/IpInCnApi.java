/*
 * Builds the ip/isInCn request, with the stored customer id and access token as headers and no
 * body.
 */
package com.talladex.quote.level2.api;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;

public class IpInCnApi extends Level2ApiRequest {
    private String path = "ip/isInCn";

    public IpInCnApi() {
        this.putHeader("x-consumer-custom-id", AppSettings.getInstance().getString("user_cust_id"));
        this.putHeader("authorization", AppSettings.getInstance().getString("user_access_token"));
    }


    @Override
    protected String buildQuery() {
        StringBuffer sb = new StringBuffer();
        sb.append(path);
        // The first parameter opens with a question mark and later ones join with an ampersand,
        // giving ip/isInCn?clientVersion=...&machineCode=....
        sb.append("?" + CLIENT_VERSION_KEY + "=" + CommonUtils.getAppVersionName());
        sb.append("&" + MACHINE_CODE_KEY + "=" + CommonUtils.getGuid());
        return sb.toString();
    }
}
