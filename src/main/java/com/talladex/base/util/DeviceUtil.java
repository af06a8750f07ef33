package com.talladex.base.util;

import android.content.Context;
import android.text.TextUtils;

import com.talladex.base.platform.DeviceInfo;

/**
 * The device id the app sends to its servers, without asking for a permission: the id already
 * known, else the one kept in the app's files, else the device's own (DeviceInfo keeps it).
 */
public class DeviceUtil {

    public static String getDeviceId(Context context) {
        String deviceId = DeviceInfo.getCachedDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceInfo.readDeviceIdFromInternal(context);
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceInfo.getDeviceId(context);
        }
        return deviceId;
    }
}
