/*
 * Builds the listMsg call for one message type, carrying device ID, customer ID and org, with a
 * fixed page size.
 */
package com.talladex.message.api;

import android.content.Context;

import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.DeviceUtil;

public class MsgListRequest extends MessageRequest {
    private static final String LIST_MSG_PATH = "listMsg";
    private Context context;
    private int msgType;

    public MsgListRequest(Context context, int msgType) {
        this.context = context;
        this.msgType = msgType;
    }

    /**
     * For type 2 the query reads listMsg?deviceId=D&msgType=2&pageSize=10000&custId=C&org=O. The
     * page size is always 10000, so each call asks for one large page.
     */
    @Override
    protected String buildQuery() {
        return new StringBuffer()
                .append(LIST_MSG_PATH)
                .append("?" + KEY_DEVICE_ID + "=" + DeviceUtil.getDeviceId(context))
                .append("&" + KEY_MSG_TYPE + "=" + msgType)
                .append("&" + KEY_PAGE_SIZE + "=10000")
                .append("&" + KEY_CUST_ID + "=" + AppSettings.getInstance().getString("user_cust_id"))
                .append("&org=" + AppConfig.getInstance().getConfig().getOrg())
                .toString();
    }
}
