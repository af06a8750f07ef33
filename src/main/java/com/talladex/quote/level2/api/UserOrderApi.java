/*
 * Builds the user/order request, sending the stored customer id and access token as headers and
 * the customer id, version and guid as query parameters.
 */
package com.talladex.quote.level2.api;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;

public class UserOrderApi extends Level2ApiRequest {
    private String path = "user/order";
    private String extra;

    public UserOrderApi(String extra) {
        this.extra = extra;
        this.putHeader("x-consumer-custom-id", AppSettings.getInstance().getString("user_cust_id"));
        this.putHeader("authorization", AppSettings.getInstance().getString("user_access_token"));
    }


    @Override
    protected String buildQuery() {
        StringBuffer sb = new StringBuffer();
        sb.append(path);
        sb.append("?" + CUST_ID_KEY + "=" + AppSettings.getInstance().getString("user_cust_id"));
        sb.append("&" + CLIENT_VERSION_KEY + "=" + CommonUtils.getAppVersionName());
        sb.append("&" + MACHINE_CODE_KEY + "=" + CommonUtils.getGuid());
        // Paging is fixed to page 1 with page size 1000; this class never requests another page.
        sb.append("&" + PAGE_NUM_KEY + "=1");
        sb.append("&" + PAGE_SIZE_KEY + "=1000");
        return sb.toString();
    }
}
