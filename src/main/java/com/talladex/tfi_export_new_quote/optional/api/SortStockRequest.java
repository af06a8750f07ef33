/*
 * Builds the POST body that moves one stock to a new position within a group. It sends the
 * customer-id and token headers plus client, customer, machine, org and stock fields under the
 * path "stock/sort".
 */
package com.talladex.tfi_export_new_quote.optional.api;

import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;
import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStock;

public class SortStockRequest extends OptionalRequest {

    private static final String PATH = "stock/sort";

    public SortStockRequest(int groupId, DzOptionalStock stock, int position){
        putHeader("x-consumer-custom-id", AppSettings.getInstance().getValue("user_cust_id"));
        putHeader("authorization", AppSettings.getInstance().getValue("user_access_token"));

        putBody(CLIENT_VERSION, CommonUtils.getAppVersionName());
        // The header above keeps the stored string, while the body sends it as a number. For
        // example, "1024" becomes the JSON integer 1024.
        putBody(CUST_ID, Integer.parseInt(AppSettings.getInstance().getValue("user_cust_id")));
        putBody(MACHINE_CODE, CommonUtils.getGuid());
        putBody(ORG, AppConfig.getInstance().getConfig().getOrg());
        putBody(GROUP_ID, groupId);
        // stock must not be null, because its stockCode and marketCode fields are read directly
        // and a null stock throws NullPointerException.
        putBody(STOCK_CODE, stock.stockCode);
        putBody(MARKET_CODE, stock.marketCode);
        // The caller's position is what the server receives as groupPosition.
        putBody(GROUP_POSITION, position);
    }

    @Override
    protected String getSubPath() {
        // Resolves to "api/optional/stock/sort" through OptionalRequest.getPath.
        return PATH;
    }
}
