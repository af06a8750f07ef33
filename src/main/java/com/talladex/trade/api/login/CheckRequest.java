/*
 * Builds the device-check request. The constructor puts the trade account and cookie in the
 * headers. Verification code, mobile, cookie, customer id, app version, OAID and a readable
 * machine name go in the body.
 */
package com.talladex.trade.api.login;

import android.content.Context;
import android.os.Build;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;

import network.NetworkUtil;

/**
 * 设备验证
 */
public class CheckRequest extends BaseTradeRequest {

    public String path = "check";

    public CheckRequest(Context context, String tfAccount, String account, String code, String mobile,String cookie) {
        this.putHeader("account", tfAccount);
        this.putHeader("cookie", cookie);

        this.putBody(KEY_ACCOUNT,account);
        this.putBody(KEY_CLIENT_VERSION,CommonUtils.getAppVersionName());
        this.putBody(KEY_CODE,code);
        this.putBody(KEY_CUST_ID,AppSettings.getInstance().getString("user_cust_id"));
        this.putBody(KEY_MACHINE_CODE,CommonUtils.getOaid(context));
        String model = "others";
        try {
            // If NetworkUtil.validateModel rejects Build.MODEL with an IllegalArgumentException,
            // the name falls back to "others". The machineName field then reads "others Android "
            // followed by the release string.
            model = Build.MODEL;
            NetworkUtil.validateModel(model);
        } catch (IllegalArgumentException e) {
            model = "others";
        }
        this.putBody(KEY_MACHINE_NAME,String.format("%s Android %s", model, Build.VERSION.RELEASE));
        this.putBody(KEY_MOBILE,mobile);
        // The cookie is sent twice, as the cookie header above and as this body field.
        this.putBody(KEY_COOKIE,cookie);
        this.putBody(KEY_DEVICE_TYPE,"Android");
    }
    @Override
    protected String getRequestPath() {
        return path;
    }
}
