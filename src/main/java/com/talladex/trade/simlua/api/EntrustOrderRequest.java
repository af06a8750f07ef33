/*
 * Builds the body for placing a simulated order. A reqhead map holds command 5105 with the user's
 * identity and business ids, and a req map holds the order fields. Both are passed to the parent
 * through putBody, with doOrderTF as the sub path.
 */
package com.talladex.trade.simlua.api;

import com.talladex.base.data.config.AppSettings;

import java.util.HashMap;
import java.util.Map;

public class EntrustOrderRequest extends SimApiRequest {

    private static final String QUERY_METHOD = "doOrderTF";

    public EntrustOrderRequest(int subTransType, int stcId, int trdId, double price, int qty, int market,String secuCode,String entrustType) {
        Map<String, Object> reqHead = new HashMap<>();
        reqHead.put("cmd", 5105);
        // The customer id and sim account must be stored as integer strings, or parseInt throws
        // NumberFormatException while the request is being built.
        reqHead.put("custId",Integer.parseInt(AppSettings.getInstance().getString("user_cust_id")));
        reqHead.put("license", AppSettings.getInstance().getString("user_access_token"));
        reqHead.put("subCustId",Integer.parseInt(AppSettings.getInstance().getString("sim_account")));
        reqHead.put("clientType",0);
        reqHead.put("subTransType", subTransType);
        // bussId follows stcId: stcId 42 gives bussId 1, and stcId 0 gives bussId 0, while stcId
        // itself is sent in both cases.
        if (stcId!=0) {
            reqHead.put("bussId", 1);
        }else{
            reqHead.put("bussId", 0);
        }
        reqHead.put("stcId", stcId);
        putBody("reqhead", reqHead);

        Map<String, Object> req = new HashMap<>();
        req.put("qty", qty);
        req.put("trdID",trdId);
        req.put("price",price);
        req.put("market",market);
        req.put("secuCode",secuCode);
        req.put("entrustType",entrustType);

        putBody("req",req);
    }

    @Override
    protected String getSubPath() {
        return QUERY_METHOD;
    }
}
