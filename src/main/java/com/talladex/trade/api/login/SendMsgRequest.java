/*
 * Builds the request that sends a message to a mobile number. The caller supplies the account and
 * cookie headers. getRequestPath builds the query from customer id, version, OAID, the given
 * mobile and the configured org each time it is called.
 */
package com.talladex.trade.api.login;

import android.content.Context;

import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;

public class SendMsgRequest extends BaseTradeRequest {
    private Context context;

    private String path = "sendMsg";
    private String mobile = "";

    public SendMsgRequest(Context context, String mobile, String account, String cookie) {
        this.context = context;
        this.putHeader("account", account);
        this.putHeader("cookie", cookie);
        this.mobile = mobile;
    }

    @Override
    protected String getRequestPath() {
        // The mobile value is appended as given, without encoding, so a null mobile becomes the
        // text "null".
        return new StringBuffer()
                .append(path)
                .append("?custId=" + AppSettings.getInstance().getString("user_cust_id"))
                .append("&clientVersion=" + CommonUtils.getAppVersionName())
                .append("&machineCode=" + CommonUtils.getOaid(context))
                .append("&mobile=" + mobile)
                .append("&org=" + AppConfig.getInstance().getConfig().getOrg())
                .toString();
    }
}
