/*
 * Builds the request that lists devices. Its headers follow the same session-dependent scheme as
 * the other device requests. Its query string is rebuilt on each getRequestPath call from the
 * session's clientId, app version, device id, customer id and phone number.
 */
package com.talladex.trade.api.login;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.SessionManager;
import com.talladex.base.data.model.TFSession;
import com.talladex.base.util.CommonUtils;

public class ListDeviceRequest extends BaseTradeRequest {
    private String path = "device/list";

    public ListDeviceRequest() {
        TFSession tfSession = SessionManager.getInstance().getSession();
        // Account and cookie headers are added only for a present, unlocked session; the customer
        // id and token headers are added in every case.
        if (tfSession != null && !tfSession.isLock){
            this.putHeader("account", tfSession.account);
            this.putHeader("cookie", tfSession.cookie);
        }
        this.putHeader("x-consumer-custom-id", AppSettings.getInstance().getString("user_cust_id"));
        this.putHeader("authorization", AppSettings.getInstance().getString("user_access_token"));
    }

    @Override
    protected String getRequestPath() {
        TFSession tfSession = SessionManager.getInstance().getSession();
        String clientId = "";
        if (tfSession != null && !tfSession.isLock){
            clientId = tfSession.clientId;
        }
        // Unlike the replace and check requests, which send getOaid, machineCode here comes from
        // CommonUtils.getGuid. The account parameter is empty when there is no usable session.
        return new StringBuffer()
                .append(path)
                .append("?account=" + clientId)
                .append("&clientVersion=" + CommonUtils.getAppVersionName())
                .append("&machineCode=" + CommonUtils.getGuid())
                .append("&custId=" + AppSettings.getInstance().getString("user_cust_id"))
                .append("&mobile=" + AppSettings.getInstance().getTelephone())
                .toString();
    }
}
