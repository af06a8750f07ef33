/*
 * Builds the request that removes a device. All parameters travel in the query string, which is
 * rebuilt every time getRequestPath is called, so session, version, phone and customer id are read
 * at that moment. Session headers are added only when a session exists and is not locked. The
 * customer id and access token headers are always added.
 */
package com.talladex.trade.api.login;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.SessionManager;
import com.talladex.base.data.model.TFSession;
import com.talladex.base.util.CommonUtils;

public class DeleteDeviceRequest extends BaseTradeRequest {
    private String path = "device/del";
    private String machineCode;

    public DeleteDeviceRequest(String machineCode) {
        TFSession tfSession = SessionManager.getInstance().getSession();
        // A missing or locked session adds no account or cookie header; the request still goes out
        // with the token headers.
        if (tfSession != null && !tfSession.isLock){
            this.putHeader("account", tfSession.account);
            this.putHeader("cookie", tfSession.cookie);
        }
        this.putHeader("x-consumer-custom-id", AppSettings.getInstance().getString("user_cust_id"));
        this.putHeader("authorization", AppSettings.getInstance().getString("user_access_token"));
        this.machineCode = machineCode;
    }

    @Override
    protected String getRequestPath() {
        // The session is read again here instead of being kept from construction, so a lock that
        // happens in between empties the account parameter.
        TFSession tfSession = SessionManager.getInstance().getSession();
        String clientId = "";
        if (tfSession != null && !tfSession.isLock){
            clientId = tfSession.clientId;
        }
        // Values are joined as they are, without URL encoding; a null machineCode becomes the text
        // "null".
        return new StringBuffer()
                .append(path)
                .append("?account=" + clientId) //无有效会话时传空
                .append("&clientVersion=" + CommonUtils.getAppVersionName())
                .append("&machineCode=" + machineCode) //设备id
                .append("&mobile=" + AppSettings.getInstance().getTelephone()) //手机号
                .append("&custId=" + AppSettings.getInstance().getString("user_cust_id"))
                .toString();
    }
}
