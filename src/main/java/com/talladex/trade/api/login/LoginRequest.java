/*
 * Builds the trade login request. The constructor sends customer id and access token headers. It
 * fills the body with the account and the RSA-encrypted password, plus version, customer id,
 * phone, login IP, OAID, the session key from TradeCrypto, org, the validity value and the op*
 * client fields. All values are read once, when the object is created.
 */
package com.talladex.trade.api.login;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.CryptoUtils;
import com.talladex.common.trade.TradeCrypto;

import network.NetworkUtil;

/**
 * 登陆
 */
public class LoginRequest extends BaseTradeRequest {

    private String path = "login";

    public LoginRequest(Context context, String tfAccount, String password) {
        this.putHeader("x-consumer-custom-id", AppSettings.getInstance().getString("user_cust_id"));
        this.putHeader("authorization", AppSettings.getInstance().getString("user_access_token"));
        this.putBody(KEY_ACCOUNT, tfAccount);
        // The password is never placed in the body in plain form; only the rsaEncryptByOrgKey
        // output is sent.
        this.putBody(KEY_PASSWORD, CryptoUtils.rsaEncryptByOrgKey(password));
        this.putBody(KEY_CLIENT_VERSION, CommonUtils.getAppVersionName());
        this.putBody(KEY_CUST_ID, AppSettings.getInstance().getString("user_cust_id"));
        this.putBody(KEY_MOBILE, AppSettings.getInstance().getTelephone());
        String clientIp = CommonUtils.getLocalIp();
        // The local IP is preferred. NetworkUtil.getPublicIp is called only when the local IP is
        // null or empty.
        if (!TextUtils.isEmpty(clientIp)) {
            this.putBody(KEY_LOGIN_IP, clientIp);
        } else {
            this.putBody(KEY_LOGIN_IP, NetworkUtil.getPublicIp());
        }
        this.putBody(KEY_MACHINE_CODE, CommonUtils.getOaid(context));
        // The session key from TradeCrypto is sent as aesKey, so it must be set up before this
        // request is created.
        this.putBody(KEY_AES_KEY, TradeCrypto.getSessionKey());
        this.putBody(KEY_ORG, AppConfig.getInstance().getConfig().getOrg());
        // The stored key_login_time is multiplied by 60 as a long, so a stored 30 is sent as 1800.
        this.putBody(KEY_EFFECTIVE, AppSettings.getInstance().getLong("key_login_time") * 60L);
        this.putBody("opClientChannel", "EXAMPLE");
        this.putBody("opOsType", "MA");
        this.putBody("opOsVersion", Build.VERSION.RELEASE);
        this.putBody("opPhone", AppSettings.getInstance().getTelephone());
    }

    @Override
    protected String getRequestPath() {
        return path;
    }
}
