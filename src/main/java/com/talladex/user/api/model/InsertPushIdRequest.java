/*
 * Request model that posts the stored push client id (gt_client_id) and the customer id to
 * insertPushId with the custom-id and authorization headers. It sends no version or device fields.
 */
package com.talladex.user.api.model;

import com.talladex.base.data.config.AppSettings;

public class InsertPushIdRequest extends UcRequestBase {

    private String path = "insertPushId";

    @Override
    protected String getRelativePath() {
        return path;
    }

    public InsertPushIdRequest() {
        putHeader("x-consumer-custom-id", AppSettings.getInstance().getString("user_cust_id"));
        putHeader("authorization", AppSettings.getInstance().getString("user_access_token"));

        putBody(custIdKey, AppSettings.getInstance().getString("user_cust_id"));
        putBody(pushIdKey, AppSettings.getInstance().getString("gt_client_id"));
    }
}
