package com.velrodor.taf.login;

import android.content.Context;

import com.velrodor.taf.network.NetworkResponse;
import com.velrodor.taf.protocol.Base.BaseInfo;
import com.velrodor.taf.protocol.Base.LoginReporter;
import com.velrodor.taf.protocol.Base.LoginReq;
import com.velrodor.taf.protocol.Base.LoginRsp;
import com.velrodor.taf.util.TafLogger;

import java.util.Map;

/**
 * Sends one login to the login servant: the device's GUID, XUA, token and extra IDs in BaseInfo,
 * the reason (active or background) and optional extra data.
 */
final class LoginClient {
    private static final byte LOGIN_VERSION = 1;

    private final LoginReporter reporter;

    LoginClient(Context context) {
        reporter = new LoginReporter(context, LoginService.SERVICE_NAME);
    }

    /** The answer, or null when the call failed or the servant refused it. */
    LoginRsp login(String reason, byte[] guid, String xua, byte[] token, Map<String, String> extraIds, byte[] extData) {
        BaseInfo info = new BaseInfo();
        info.vGuid = guid;
        info.sXua = xua;
        info.vToken = token;
        info.mExtraId = extraIds;
        NetworkResponse<LoginReporter.LoginResult> response =
                reporter.login(new LoginReq(info, extData, reason, LOGIN_VERSION)).execute();
        if (!response.isSuccess()) {
            TafLogger.info("TAFLogin", "Login failed: %s", response.error);
            return null;
        }
        if (response.result.code != 0) {
            TafLogger.info("TAFLogin", "Login refused: %d", response.result.code);
            return null;
        }
        return response.result.loginRsp;
    }
}
