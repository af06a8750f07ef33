/*
 * Builds the token request. It sends the stored customer id, or 0 when none is stored, in both the
 * header and the query, along with the access token, app version and device guid.
 */
package com.talladex.quote.level2.api;

import android.text.TextUtils;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;

public class TokenApi extends Level2ApiRequest {
    private String path = "token";

    public TokenApi() {
        String custId = AppSettings.getInstance().getString("user_cust_id");
        // TextUtils.isEmpty is true for null and for an empty string, so either case sends 0.
        this.putHeader("x-consumer-custom-id", TextUtils.isEmpty(AppSettings.getInstance().getString("user_cust_id")) ? "0" : custId);
        this.putHeader("authorization", AppSettings.getInstance().getString("user_access_token"));
    }


    @Override
    protected String buildQuery() {
        StringBuffer sb = new StringBuffer();
        sb.append(path);
        String custId = AppSettings.getInstance().getString("user_cust_id");
        sb.append("?" + CUST_ID_KEY + "=" + (TextUtils.isEmpty(AppSettings.getInstance().getString("user_cust_id")) ? "0" : custId));
        sb.append("&" + CLIENT_VERSION_KEY + "=" + CommonUtils.getAppVersionName());
        sb.append("&" + MACHINE_CODE_KEY + "=" + CommonUtils.getGuid());
        return sb.toString();
    }
}
