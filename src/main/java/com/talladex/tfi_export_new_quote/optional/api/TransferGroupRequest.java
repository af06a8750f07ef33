/*
 * Builds the request that moves stocks out of one group into one or more target groups. Headers
 * carry the user id and token, and the flat body names the source group, the list of target group
 * ids and the stocks.
 */
package com.talladex.tfi_export_new_quote.optional.api;

import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;
import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStock;

import java.util.ArrayList;

public class TransferGroupRequest extends OptionalRequest {
    private static final String PATH = "stock/transferGroup";

    public TransferGroupRequest(int fromGroupId, ArrayList<DzOptionalStock> stockList, ArrayList<Integer> toGroupIdList) {
        putHeader("x-consumer-custom-id", AppSettings.getInstance().getString("user_cust_id"));
        putHeader("authorization", AppSettings.getInstance().getString("user_access_token"));

        putBody("clientVersion", CommonUtils.getAppVersionName());
        putBody("custId", Integer.parseInt(AppSettings.getInstance().getString("user_cust_id")));
        putBody("machineCode", CommonUtils.getGuid());
        putBody("org", AppConfig.getInstance().getConfig().getOrg());
        putBody("fromGroupId", fromGroupId);
        // Several target ids can go in one request, as a list.
        putBody("toGroupIdList", toGroupIdList);
        putBody("optionalStockList", stockList);
    }

    @Override
    protected String getSubPath() {
        return PATH;
    }
}
