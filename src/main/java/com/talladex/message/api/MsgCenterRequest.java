/*
 * Builds the msgCenter call, putting the device ID, the stored customer ID and the configured org
 * in the query string.
 */
package com.talladex.message.api;

import android.content.Context;

import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.DeviceUtil;

public class MsgCenterRequest extends MessageRequest {
    private static final String MSG_CENTER_PATH = "msgCenter";
    private Context context;

    public MsgCenterRequest(Context context) {
        this.context = context;
    }

    /**
     * For device D, customer C and org O this gives msgCenter?deviceId=D&custId=C&org=O, which
     * getPath turns into api/msg/msgCenter?deviceId=D&custId=C&org=O.
     */
    @Override
    protected String buildQuery() {
        return new StringBuffer()
                .append(MSG_CENTER_PATH)
                .append("?" + KEY_DEVICE_ID + "=" + DeviceUtil.getDeviceId(context))
                .append("&" + KEY_CUST_ID + "=" + AppSettings.getInstance().getString("user_cust_id"))
                .append("&org=" + AppConfig.getInstance().getConfig().getOrg())
                .toString();
    }
}
