/*
 * Builds the request that renames a device. It uses the same session-dependent headers as the
 * other device requests and a query string that is rebuilt on each getRequestPath call. The new
 * machine name is carried in that query string.
 */
package com.talladex.trade.api.login;

import android.net.Uri;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.SessionManager;
import com.talladex.base.data.model.TFSession;
import com.talladex.base.util.CommonUtils;

public class RenameDeviceRequest extends BaseTradeRequest {
    private String path = "device/rename";
    private String machineCode;
    private String machineName;

    public RenameDeviceRequest(String machineCode,String machineName) {
        TFSession tfSession = SessionManager.getInstance().getSession();
        // Session headers are added only when a session exists and is not locked.
        if (tfSession != null && !tfSession.isLock){
            this.putHeader("account", tfSession.account);
            this.putHeader("cookie", tfSession.cookie);
        }
        this.putHeader("x-consumer-custom-id", AppSettings.getInstance().getString("user_cust_id"));
        this.putHeader("authorization", AppSettings.getInstance().getString("user_access_token"));
        this.machineCode = machineCode;
        this.machineName = machineName;
    }

    @Override
    protected String getRequestPath() {
        TFSession tfSession = SessionManager.getInstance().getSession();
        String clientId = "";
        // A locked or missing session leaves the account parameter empty.
        if (tfSession != null && !tfSession.isLock){
            clientId = tfSession.clientId;
        }
        return new StringBuffer()
                .append(path)
                .append("?account=" + clientId)
                .append("&clientVersion=" + CommonUtils.getAppVersionName())
                .append("&machineCode=" + machineCode)
                .append("&machineName=" + Uri.encode(machineName))
                .append("&mobile=" + AppSettings.getInstance().getTelephone())
                .append("&custId=" + AppSettings.getInstance().getString("user_cust_id"))
                .toString();
    }
}
