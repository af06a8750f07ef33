/*
 * Assembles the cancelOrderTF request. A reqhead map holds the command code, the customer ids, the
 * token, the trade id and the business flags, and a req map names the record to cancel. Both maps
 * are handed to the base class through putBody.
 */
package com.talladex.trade.simlua.api;

import com.talladex.base.data.config.AppSettings;

import java.util.HashMap;
import java.util.Map;

public class CancelOrderRequest extends SimApiRequest {

    private static final String serviceName = "cancelOrderTF";

    public CancelOrderRequest(int tradeId, int recordNo, int transType) {
        Map<String, Object> reqHead = new HashMap<>();
        reqHead.put("cmd", 5035);
        // The custId and subCustId settings must be numeric, or parseInt throws
        // NumberFormatException.
        reqHead.put("custId", Integer.parseInt(AppSettings.getInstance().getString("user_cust_id")));
        reqHead.put("license", AppSettings.getInstance().getString("user_access_token"));
        reqHead.put("subCustId", Integer.parseInt(AppSettings.getInstance().getString("sim_account")));
        reqHead.put("clientType", 0);
        reqHead.put("subTransType", tradeId);
        // bussId is derived from transType: 0 gives 0, and any other value, for example 3, gives
        // 1.
        if (transType != 0) {
            reqHead.put("bussId", 1);
        } else {
            reqHead.put("bussId", 0);
        }
        reqHead.put("stcId", transType);
        putBody("reqhead", reqHead);

        Map<String, Object> req = new HashMap<>();
        req.put("recordNo", recordNo);
        putBody("req", req);
    }

    @Override
    protected String getSubPath() {
        return serviceName;
    }
}
