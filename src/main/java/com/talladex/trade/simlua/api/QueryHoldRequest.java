/*
 * Builds the queryHoldTF request. reqhead holds the command, customer ids, token, client type,
 * trade id and the business flags derived from requestType. req holds the security code and,
 * optionally, the market.
 */
package com.talladex.trade.simlua.api;

import com.talladex.base.data.config.AppSettings;

import java.util.HashMap;
import java.util.Map;

public class QueryHoldRequest extends SimApiRequest {

    private static final String serviceName = "queryHoldTF";

    /**
     * requestType, not a separate argument, supplies both stcId and bussId.
     */
    public QueryHoldRequest(int requestType, int tradeId, int market, String stockCode) {
        Map<String, Object> reqHead = new HashMap<>();
        reqHead.put("cmd", 5065);
        reqHead.put("custId", Integer.parseInt(AppSettings.getInstance().getString("user_cust_id")));
        reqHead.put("license", AppSettings.getInstance().getString("user_access_token"));
        reqHead.put("subCustId", Integer.parseInt(AppSettings.getInstance().getString("sim_account")));
        reqHead.put("clientType", 0);
        reqHead.put("subTransType", tradeId);
        // A requestType of 0 gives bussId 0, and any nonzero value gives 1.
        if (requestType != 0) {
            reqHead.put("bussId", 1);
        } else {
            reqHead.put("bussId", 0);
        }
        reqHead.put("stcId", requestType);
        putBody("reqhead", reqHead);

        Map<String, Object> req = new HashMap<>();
        // A market of 0 is left out of req, so only secuCode goes. stockCode is put even when
        // null, since HashMap accepts null values.
        if (market != 0) {
            req.put("market", market);
        }
        req.put("secuCode", stockCode);
        putBody("req", req);
    }

    @Override
    protected String getSubPath() {
        return serviceName;
    }
}
