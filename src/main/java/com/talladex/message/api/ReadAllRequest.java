/*
 * Builds the readAll call, which sends only the device ID and org, with no customer or message
 * IDs.
 */
package com.talladex.message.api;

import android.content.Context;

import com.talladex.base.data.config.AppConfig;
import com.talladex.base.util.DeviceUtil;

public class ReadAllRequest extends MessageRequest {
    private static final String READ_ALL_PATH = "readAll";
    private Context context;

    public ReadAllRequest(Context context) {
        this.context = context;
    }

    /**
     * Yields readAll?deviceId=D&org=O, which getPath prefixes with api/msg/.
     */
    @Override
    protected String buildQuery() {
        return new StringBuffer()
                .append(READ_ALL_PATH)
                .append("?" + KEY_DEVICE_ID + "=" + DeviceUtil.getDeviceId(context))
                .append("&org=" + AppConfig.getInstance().getConfig().getOrg())
                .toString();
    }
}
