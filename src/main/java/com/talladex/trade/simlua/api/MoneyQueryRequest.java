/*
 * Builds a funds query with command 5063. The reqhead map carries the stored user identity and
 * business fields, and the req map carries only the currency. Both maps are registered under
 * reqhead and req, with queryMoneyTF as the sub path.
 */
package com.talladex.trade.simlua.api;

import com.talladex.base.data.config.AppSettings;

import java.util.HashMap;
import java.util.Map;

public class MoneyQueryRequest extends SimApiRequest {

    private static final String QUERY_METHOD = "queryMoneyTF";

    public MoneyQueryRequest(int stcId, int subTransType, int currency) {
        Map<String, Object> reqHead = new HashMap<>();
        reqHead.put("cmd", 5063);
        reqHead.put("custId",Integer.parseInt(AppSettings.getInstance().getString("user_cust_id")));
        reqHead.put("license", AppSettings.getInstance().getString("user_access_token"));
        reqHead.put("subCustId",Integer.parseInt(AppSettings.getInstance().getString("sim_account")));
        reqHead.put("clientType",0);
        reqHead.put("subTransType",subTransType);
        // A nonzero stcId sets bussId to 1 and zero sets it to 0; stcId is sent unchanged either
        // way.
        if (stcId!=0) {
            reqHead.put("bussId", 1);
        }else{
            reqHead.put("bussId", 0);
        }
        reqHead.put("stcId", stcId);
        putBody("reqhead", reqHead);

        Map<String, Object> req = new HashMap<>();
        req.put("currency",currency);
        putBody("req",req);
    }

    @Override
    protected String getSubPath() {
        return QUERY_METHOD;
    }

}
