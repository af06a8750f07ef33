package com.talladex.trade.api.login;

import android.content.Context;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;

/**
 * 获取client端状态api
 */
public class StatusRequest extends BaseTradeRequest {
    private Context context;
    private static final String STATUS_PATH = "status";
    private String account;

    public StatusRequest(Context context, String account) {
        // Both values are read once, at construction. Later AppSettings changes do not reach this
        // request.
        this.putHeader("x-consumer-custom-id", AppSettings.getInstance().getString("user_cust_id"));
        this.putHeader("authorization", AppSettings.getInstance().getString("user_access_token"));
        this.context = context;
        this.account = account;
    }

    @Override
    protected String getRequestPath() {
        // Built on every call, so the app version and OAID are read when the path is requested. A
        // null account is appended as the text "null".
        return new StringBuffer()
                .append(STATUS_PATH)
                .append("?account=" + account)
                .append("&clientVersion=" + CommonUtils.getAppVersionName())
                .append("&machineCode=" + CommonUtils.getOaid(context))
                .toString();
    }
}
