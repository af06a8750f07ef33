/*
 * Describes the optional-stock upload request, sent to api/optional/upload. At construction it
 * reads the auth headers and customer id from AppSettings and adds the app version and device
 * guid. It also puts OptionalStockManager's current stock list under optional in the body.
 */
package com.talladex.common.optional.api;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;
import com.talladex.common.optional.control.OptionalStockManager;

public class OptionalStockUploadApi extends BaseOptionalApi {
    public final static String uploadErrorMessage = "optional stock upload error";
    private final static String path = "upload";
    private final static String custIdKey = "custId";
    private final static String clientVersionKey = "clientVersion";
    private final static String machineCodeKey = "machineCode";
    private final static String optionalKey = "optional";

    public OptionalStockUploadApi() {
        addHeader("x-consumer-custom-id", AppSettings.getInstance().getString("user_cust_id"));
        addHeader("authorization", AppSettings.getInstance().getString("user_access_token"));
        addBody(clientVersionKey, CommonUtils.getAppVersionName());
        addBody(custIdKey, AppSettings.getInstance().getString("user_cust_id"));
        addBody(machineCodeKey, CommonUtils.getGuid());
        // getStocks() is called once here, when the request is built;
        // OptionalStockApi.uploadOptionalStocks constructs this instance right before it executes
        // the request.
        addBody(optionalKey, OptionalStockManager.getInstance().getStocks());
    }

    @Override
    protected String getPathSuffix() {
        return path;
    }
}
