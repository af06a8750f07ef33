/*
 * Request model for the uc signup call. It sends the caller's token plus the version, device guid,
 * the same fixed effective value as RegisterRequest and the configured org, without auth headers.
 */
package com.talladex.user.api.model;

import com.talladex.base.data.config.AppConfig;
import com.talladex.base.util.CommonUtils;

public class SignupRequest extends UcRequestBase {

    private static final String path = "signup";

    @Override
    protected String getRelativePath() {
        return path;
    }

    public SignupRequest(String token) {

        putBody(clientVersionKey, CommonUtils.getAppVersionName());
        putBody(machineCodeKey, CommonUtils.getGuid());
        putBody(tokenKey, token);
        putBody(effectiveKey, 720);
        putBody(orgKey, AppConfig.getInstance().getConfig().getOrg());
    }
}
