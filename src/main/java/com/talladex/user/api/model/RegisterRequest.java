/*
 * Request model for the uc register call. It sends the version, verification code, device guid,
 * mobile number, a wxId field, a fixed effective value of 720 and the configured org, and it sets
 * no auth headers.
 */
package com.talladex.user.api.model;

import com.talladex.base.data.config.AppConfig;
import com.talladex.base.util.CommonUtils;

public class RegisterRequest extends UcRequestBase {

    private String path = "register";

    @Override
    protected String getRelativePath() {
        return path;
    }

    public RegisterRequest(String mobileNo, String code) {
        putBody(clientVersionKey, CommonUtils.getAppVersionName());
        putBody(codeKey, code);
        putBody(machineCodeKey, CommonUtils.getGuid());
        putBody(mobileNoKey, mobileNo);
        putBody(wxIdKey, "");
        putBody(effectiveKey, 720);
        putBody(orgKey, AppConfig.getInstance().getConfig().getOrg());
    }
}
