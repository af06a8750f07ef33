/*
 * Builds the queryTradeNumTF request. It uses the same reqhead fields as the other queries. Its
 * req carries the trade kind, market, security code and, in one case only, the price.
 */
package com.talladex.trade.simlua.api;

import com.talladex.base.data.config.AppSettings;

import java.util.HashMap;
import java.util.Map;

public class QueryTradeNumRequest extends SimApiRequest {

    private static final String serviceName = "queryTradeNumTF";

    public QueryTradeNumRequest(int tradeId, int transType, int market, String stockCode, double price, int position) {
        Map<String, Object> reqHead = new HashMap<>();
        reqHead.put("cmd", 5031);
        reqHead.put("custId", Integer.parseInt(AppSettings.getInstance().getString("user_cust_id")));
        reqHead.put("license", AppSettings.getInstance().getString("user_access_token"));
        reqHead.put("subCustId", Integer.parseInt(AppSettings.getInstance().getString("sim_account")));
        reqHead.put("clientType", 0);
        reqHead.put("subTransType", tradeId);
        // transType 0 gives bussId 0, and any other value gives 1. transType is also sent as
        // stcId.
        if (transType != 0) {
            reqHead.put("bussId", 1);
        } else {
            reqHead.put("bussId", 0);
        }
        reqHead.put("stcId", transType);
        putBody("reqhead", reqHead);

        Map<String, Object> req = new HashMap<>();
        // The position argument is sent as trdID, and it also decides whether price is included.
        req.put("trdID", position);
        // the price is only sent for trade type 48
        if (position == 48) {
            req.put("price", price);
        }
        // market is always sent here, even when 0, unlike in the hold query.
        req.put("market", market);
        req.put("secuCode", stockCode);
        putBody("req", req);
    }

    @Override
    protected String getSubPath() {
        return serviceName;
    }
}
