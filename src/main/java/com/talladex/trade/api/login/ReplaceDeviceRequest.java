/*
 * Builds the request that replaces an old device with this one. The constructor takes explicit
 * account and cookie header values instead of reading the session. The query string is built on
 * each getRequestPath call from the given account, the current OAID as the new machine code, the
 * old code, phone numbers and customer id.
 */
package com.talladex.trade.api.login;

import android.content.Context;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.SessionManager;
import com.talladex.base.util.CommonUtils;

/**
 * 替换设备
 */
public class ReplaceDeviceRequest extends BaseTradeRequest {
	
	private Context context;
	private String path = "device/replace";
	private String machineCodeOld;
	private String account;

    public ReplaceDeviceRequest(Context context, String machineCodeOld, String tfAccount, String cookie, String account) {
        this.context = context;
        // The tfAccount argument goes in the header, while the separate account argument goes in
        // the query string.
        this.putHeader("account", tfAccount);
        this.putHeader("cookie", cookie);
        this.putHeader("x-consumer-custom-id", AppSettings.getInstance().getString("user_cust_id"));
        this.putHeader("authorization", AppSettings.getInstance().getString("user_access_token"));
        this.machineCodeOld = machineCodeOld;
        this.account = account;
    }

    @Override
	protected String getRequestPath() {
    	return new StringBuffer()
    			.append(path)
				.append("?account=" + account)
				.append("&clientVersion=" + CommonUtils.getAppVersionName())
				.append("&machineCodeNew=" + CommonUtils.getOaid(context))
				.append("&machineCodeOld=" + machineCodeOld)
				.append("&mobile=" + AppSettings.getInstance().getTelephone())
				.append("&custId=" + AppSettings.getInstance().getString("user_cust_id"))
				.append("&phone=" + ((SessionManager.getInstance().getSession() == null) ? "" : SessionManager.getInstance().getSession().phone))
				.toString();
	}

}
