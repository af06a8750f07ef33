/*
 * Request model for the uc update call. It sends the auth headers, plus the version, customer id,
 * guid and the new nickname, remark and password as body fields. Each argument is stored as given,
 * null included.
 */
package com.talladex.user.api.model;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;

public class UpdateRequest extends UcRequestBase {

    private String path = "update";

    @Override
    protected String getRelativePath() {
        return path;
    }

    public UpdateRequest(String nickName, String remark, String pwd) {

        putHeader("x-consumer-custom-id", AppSettings.getInstance().getString("user_cust_id"));
        putHeader("authorization", AppSettings.getInstance().getString("user_access_token"));

        putBody(clientVersionKey, CommonUtils.getAppVersionName());
        putBody(custIdKey, AppSettings.getInstance().getString("user_cust_id"));
        putBody(machineCodeKey, CommonUtils.getGuid());
        putBody(nickNameKey, nickName);
        putBody(remarkKey, remark);
        putBody(pwdKey, pwd);
    }
}
