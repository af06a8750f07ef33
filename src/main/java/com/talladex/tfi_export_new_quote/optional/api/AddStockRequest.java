/*
 * Builds the request that adds one stock to a group. The user id and token go in headers, and
 * every body field is nested under a single "req" key rather than sent flat.
 */
package com.talladex.tfi_export_new_quote.optional.api;

import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class AddStockRequest extends OptionalRequest {
    private static final String PATH = "stock/add";

    public AddStockRequest(int groupId, String stockCode, String stockName, int exchangeId, int marketCode, int symbolFlag) {
        putHeader("x-consumer-custom-id", AppSettings.getInstance().getString("user_cust_id"));
        putHeader("authorization", AppSettings.getInstance().getString("user_access_token"));

        Map<String, Object> jsonParam = new HashMap<>();
        jsonParam.put("clientVersion", CommonUtils.getAppVersionName());
        // Integer.parseInt throws NumberFormatException if the stored customer id is missing or
        // not a whole number, so a numeric id must be stored before construction.
        jsonParam.put("custId", Integer.parseInt(AppSettings.getInstance().getString("user_cust_id")));
        jsonParam.put("machineCode", CommonUtils.getGuid());
        jsonParam.put("org", AppConfig.getInstance().getConfig().getOrg());
        jsonParam.put("groupId", groupId);
        jsonParam.put("stockCode", stockCode);
        jsonParam.put("stockName", stockName);
        jsonParam.put("marketCode", marketCode);
        jsonParam.put("exchangeId", exchangeId);
        jsonParam.put("symbolFlag", symbolFlag);
        putBody("req", jsonParam);
    }

    @Override
    protected String getSubPath() {
        return PATH;
    }
}
