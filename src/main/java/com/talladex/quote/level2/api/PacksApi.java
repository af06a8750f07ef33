/*
 * Builds the packs request for one hqType, sending the stored customer id and access token as
 * headers.
 */
package com.talladex.quote.level2.api;

import com.talladex.base.data.config.AppSettings;

public class PacksApi extends Level2ApiRequest {
    private String path = "packs";
    private String hqType = "";

    public PacksApi(String hqType) {
        this.hqType = hqType;
        this.putHeader("x-consumer-custom-id", AppSettings.getInstance().getString("user_cust_id"));
        this.putHeader("authorization", AppSettings.getInstance().getString("user_access_token"));
    }


    @Override
    protected String buildQuery() {
        StringBuffer sb = new StringBuffer();
        sb.append(path);
        // Only hqType goes in the query; a null value becomes the text null, as in
        // packs?hqType=null.
        sb.append("?" + HQ_TYPE_KEY + "=" + hqType);
        return sb.toString();
    }
}
