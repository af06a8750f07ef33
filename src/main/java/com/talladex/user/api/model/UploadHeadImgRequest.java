/*
 * Request model for uploading a profile image to upload/headimg, with the auth headers set at
 * construction. Its body does not use the inherited map; externalBodies builds a new map on every
 * call. That map reads the version, customer id and guid at that moment and adds a java.io.File
 * under file only when the path is non-empty.
 */
package com.talladex.user.api.model;

import android.text.TextUtils;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;

import java.io.File;
import java.util.HashMap;

public class UploadHeadImgRequest extends UcRequestBase {
    public static final String INTERFACE_FAILURE_MESSAGE = "interface(account idcard) failure";

    private static final String path = "upload/headimg";

    private String filePath;

    @Override
    protected final String getRelativePath() {
        return path;
    }

    public UploadHeadImgRequest(String filePath) {
        this.filePath = filePath;
        putHeader("x-consumer-custom-id", AppSettings.getInstance().getString("user_cust_id"));
        putHeader("authorization", AppSettings.getInstance().getString("user_access_token"));
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        // Because this map is new on each call, any putBody on this instance never reaches the
        // request.
        HashMap<String, Object> map = new HashMap<>();
        map.put(clientVersionKey, CommonUtils.getAppVersionName());
        map.put(custIdKey, AppSettings.getInstance().getString("user_cust_id"));
        map.put(machineCodeKey, CommonUtils.getGuid());
        // A null or empty path sends only the identity fields. A non-empty path to a missing file
        // is still wrapped, because new File does not check that the file exists.
        if (!TextUtils.isEmpty(filePath)) {
            map.put(fileKey, new File(filePath));
        }
        return map;
    }
}
