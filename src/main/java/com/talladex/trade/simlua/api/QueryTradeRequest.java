/*
 * Builds the queryTradeTF request. It uses the usual reqhead of command, ids, token, client type,
 * trade id and business flags. Its req holds an optional date range.
 */
package com.talladex.trade.simlua.api;

import android.text.TextUtils;

import com.talladex.base.data.config.AppSettings;

import java.util.HashMap;
import java.util.Map;

public class QueryTradeRequest extends SimApiRequest {

    private static final String serviceName = "queryTradeTF";

    /**
     * start and end are passed through as strings; no date format is checked here.
     */
    public QueryTradeRequest(int requestType, int tradeId, String start, String end) {
        Map<String, Object> reqHead = new HashMap<>();
        reqHead.put("cmd", 5071);
        reqHead.put("custId", Integer.parseInt(AppSettings.getInstance().getString("user_cust_id")));
        reqHead.put("license", AppSettings.getInstance().getString("user_access_token"));
        reqHead.put("subCustId", Integer.parseInt(AppSettings.getInstance().getString("sim_account")));
        reqHead.put("clientType", 0);
        reqHead.put("subTransType", tradeId);
        // requestType 0 gives bussId 0, and any nonzero value gives 1.
        if (requestType != 0) {
            reqHead.put("bussId", 1);
        } else {
            reqHead.put("bussId", 0);
        }
        reqHead.put("stcId", requestType);
        putBody("reqhead", reqHead);

        Map<String, Object> req = new HashMap<>();
        // TextUtils.isEmpty treats null and "" alike, so a blank bound is left out rather than
        // sent empty. If both are blank, req is still added as an empty map.
        if(!TextUtils.isEmpty(start)){
            req.put("beginDate", start);
        }
        if(!TextUtils.isEmpty(end)){
            req.put("endDate", end);
        }
        putBody("req", req);
    }

    @Override
    protected String getSubPath() {
        return serviceName;
    }
}
