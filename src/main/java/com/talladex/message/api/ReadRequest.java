/*
 * Builds the read call for the message IDs given at construction, alongside the device ID and org.
 */
package com.talladex.message.api;

import android.content.Context;

import com.talladex.base.data.config.AppConfig;
import com.talladex.base.util.DeviceUtil;

public class ReadRequest extends MessageRequest {
    private static final String READ_PATH = "read";
    private Context context;
    /**
     * Inserted into the query exactly as given, so any separator joining several IDs must already
     * be part of this string.
     */
    private String msgIds;

    public ReadRequest(Context context, String msgIds) {
        this.context = context;
        this.msgIds = msgIds;
    }

    /**
     * For ids M this gives read?deviceId=D&msgIds=M&org=O.
     */
    @Override
    protected String buildQuery() {
        return new StringBuffer()
                .append(READ_PATH)
                .append("?" + KEY_DEVICE_ID + "=" + DeviceUtil.getDeviceId(context))
                .append("&" + KEY_MSG_IDS + "=" + msgIds)
                .append("&org=" + AppConfig.getInstance().getConfig().getOrg())
                .toString();
    }
}
