/*
 * Builds an order list query with command 5067. The reqhead map repeats the identity and business
 * fields used by the other sim requests, and the req map carries an optional date range plus
 * actionIn, sent under the sub path queryOrderTF.
 */
package com.talladex.trade.simlua.api;

import android.text.TextUtils;

import com.talladex.base.data.config.AppSettings;

import java.util.HashMap;
import java.util.Map;

public class OrderQueryRequest extends SimApiRequest {

    private static final String QUERY_METHOD = "queryOrderTF";

    public OrderQueryRequest(int stcId, int subTransType, String beginDate, String endDate, int actionIn) {
        Map<String, Object> reqHead = new HashMap<>();
        reqHead.put("cmd", 5067);
        reqHead.put("custId",Integer.parseInt(AppSettings.getInstance().getString("user_cust_id")));
        reqHead.put("license", AppSettings.getInstance().getString("user_access_token"));
        reqHead.put("subCustId",Integer.parseInt(AppSettings.getInstance().getString("sim_account")));
        reqHead.put("clientType",0);
        reqHead.put("subTransType",subTransType);
        // bussId is 1 for any nonzero stcId and 0 otherwise.
        if (stcId!=0) {
            reqHead.put("bussId", 1);
        }else{
            reqHead.put("bussId", 0);
        }
        reqHead.put("stcId", stcId);
        putBody("reqhead", reqHead);

        Map<String, Object> req = new HashMap<>();
        // A null or empty date is left out of req instead of being sent blank, so passing empty
        // strings for both dates gives a req that holds only actionIn.
        if (!TextUtils.isEmpty(beginDate)) {
            req.put("beginDate",beginDate);
        }
        if (!TextUtils.isEmpty(endDate)) {
            req.put("endDate",endDate);
        }
        req.put("actionIn",actionIn);
        putBody("req",req);
    }

    @Override
    protected String getSubPath() {
        return QUERY_METHOD;
    }
}
