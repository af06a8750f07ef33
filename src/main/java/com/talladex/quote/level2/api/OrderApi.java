/*
 * Builds the order request for one pack id. Headers carry the stored customer id and access token,
 * plus the session account and cookie when a session exists and is not locked. buildQuery adds the
 * pack id and, under the same session condition, the account to the query.
 */
package com.talladex.quote.level2.api;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.SessionManager;
import com.talladex.base.data.model.TFSession;
import com.talladex.base.util.CommonUtils;

public class OrderApi extends Level2ApiRequest {
    private String path = "order";
    private int packId;

    public OrderApi(int packId) {
        this.packId = packId;
        TFSession session = SessionManager.getInstance().getSession();
        this.putHeader("x-consumer-custom-id", AppSettings.getInstance().getString("user_cust_id"));
        this.putHeader("authorization", AppSettings.getInstance().getString("user_access_token"));

        if (session != null && !session.isLock) {
            this.putHeader("account", session.account);
            this.putHeader("cookie", session.cookie);
        }
    }


    @Override
    protected String buildQuery() {
        StringBuffer sb = new StringBuffer();
        sb.append(path);
        sb.append("?" + CUST_ID_KEY + "=" + AppSettings.getInstance().getString("user_cust_id"));
        sb.append("&" + CLIENT_VERSION_KEY + "=" + CommonUtils.getAppVersionName());
        sb.append("&" + MACHINE_CODE_KEY + "=" + CommonUtils.getGuid());
        sb.append("&" + PACK_ID_KEY + "=" + packId);

        // The session is read again here, so the account parameter follows the session state when
        // the path is built, not when the object was constructed.
        TFSession session = SessionManager.getInstance().getSession();
        if (session != null && !session.isLock) {
            sb.append("&" + "account" + "=" + session.account);
        }
        return sb.toString();
    }
}
