/*
 * Describes the optional-stock download request. Auth headers are read from AppSettings at
 * construction. The customer id, app version and device guid go in a query string after download,
 * giving paths such as api/optional/download?custId=A&clientVersion=B&machineCode=C.
 */
package com.talladex.common.optional.api;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;

public class OptionalStockDownloadApi extends BaseOptionalApi {
    /**
     * Public so that OptionalStockApi can substitute it when a download failure carries no
     * message.
     */
    public final static String pullErrorMessage = "optional stock pull error";
    private final static String path = "download";
    private final static String custIdKey = "custId";
    private final static String clientVersionKey = "clientVersion";
    private final static String machineCodeKey = "machineCode";

    public OptionalStockDownloadApi() {
        addHeader("x-consumer-custom-id", AppSettings.getInstance().getString("user_cust_id"));
        addHeader("authorization", AppSettings.getInstance().getString("user_access_token"));
    }

    @Override
    protected String getPathSuffix() {
        StringBuffer sb = new StringBuffer();
        sb.append(path)
                .append("?custId=" + AppSettings.getInstance().getString("user_cust_id"))
                .append("&clientVersion=" + CommonUtils.getAppVersionName())
                .append("&machineCode=" + CommonUtils.getGuid());
        return sb.toString();
    }
}
