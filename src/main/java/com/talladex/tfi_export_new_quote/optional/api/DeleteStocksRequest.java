/*
 * Builds the request that removes a list of stocks from the watchlist. Headers carry the user id
 * and token, and the flat body carries client details and the stocks under optionalStockList, with
 * no group id.
 */
package com.talladex.tfi_export_new_quote.optional.api;

import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;
import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStock;

import java.util.List;

public class DeleteStocksRequest extends OptionalRequest {
    private static final String PATH = "stock/delete";

    public DeleteStocksRequest(List<DzOptionalStock> stockList) {
        putHeader("x-consumer-custom-id", AppSettings.getInstance().getString("user_cust_id"));
        putHeader("authorization", AppSettings.getInstance().getString("user_access_token"));

        putBody("clientVersion", CommonUtils.getAppVersionName());
        // Throws NumberFormatException here when the stored customer id is not numeric.
        putBody("custId", Integer.parseInt(AppSettings.getInstance().getString("user_cust_id")));
        putBody("machineCode", CommonUtils.getGuid());
        putBody("org", AppConfig.getInstance().getConfig().getOrg());
        putBody("optionalStockList", stockList);
    }

    @Override
    protected String getSubPath() {
        return PATH;
    }
}
