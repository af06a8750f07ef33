// Stand-in for the Aliyun number-verification SDK (com.mobile.auth.gatewayauth), which no registry serves: written
// from the app's calls only. No carrier gateway is reached: asking for a token always fails, so the app takes its
// ordinary login.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mobile.auth.gatewayauth.model.TokenRet;

/** One-tap login by the SIM's number. Without a carrier gateway every token request fails with 600011. */
public class PhoneNumberAuthHelper {
    public static final String CODE_ERROR_GET_TOKEN_FAIL = "600011";

    private static PhoneNumberAuthHelper instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PnsReporter reporter = new PnsReporter();
    private TokenResultListener listener;
    private AuthUIControlClickListener uiClickListener;
    private AuthUIConfig uiConfig;
    private String sdkInfo;

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
        this.sdkInfo = info;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        this.uiClickListener = listener;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        this.uiConfig = config;
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }

    /** Asks for the login token; the answer (always a failure here) comes to the auth listener. */
    public void getLoginToken(Context context, int timeout) {
        final TokenResultListener target = listener;
        if (target == null) {
            return;
        }
        TokenRet ret = new TokenRet();
        ret.setCode(CODE_ERROR_GET_TOKEN_FAIL);
        ret.setMsg("no carrier gateway");
        final String json = ret.toJsonString();
        main.post(() -> target.onTokenFailed(json));
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }
}
