/*
 * Builds the request that adds several stocks to one group in a single call. Like AddStockRequest,
 * it nests all body fields under "req", and it takes the headers from the stored user id and token
 * at construction.
 */
package com.talladex.tfi_export_new_quote.optional.api;

import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;
import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddStocksBatchRequest extends OptionalRequest {
    private static final String PATH = "stock/addBatch";

    public AddStocksBatchRequest(int groupId, ArrayList<DzOptionalStock> stockList) {
        putHeader("x-consumer-custom-id", AppSettings.getInstance().getString("user_cust_id"));
        putHeader("authorization", AppSettings.getInstance().getString("user_access_token"));

        Map<String, Object> jsonParam = new HashMap<>();
        jsonParam.put("clientVersion", CommonUtils.getAppVersionName());
        jsonParam.put("custId", Integer.parseInt(AppSettings.getInstance().getString("user_cust_id")));
        jsonParam.put("machineCode", CommonUtils.getGuid());
        jsonParam.put("org", AppConfig.getInstance().getConfig().getOrg());
        jsonParam.put("groupId", groupId);
        // The list object itself goes into the body, so the way each DzOptionalStock is serialized
        // determines what the server receives.
        jsonParam.put("optionalStockList", stockList);
        putBody("req", jsonParam);
    }

    @Override
    protected String getSubPath() {
        return PATH;
    }
}
