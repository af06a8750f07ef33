/*
 * Describes marking given messages read. The constructor adds custId and access-token headers and
 * keeps the msgIds string, and buildPath puts msgIds and then org into the query.
 */
package com.talladex.common.community.api.message;

import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.common.community.api.BaseCommunityRequest;

public class MessageReadApi extends BaseCommunityRequest {

    private static final String path = "/api/msg/read";

    private String msgIds;

    public MessageReadApi(String msgIds) {
        super();
        addHeader("x-consumer-custom-id", AppSettings.getInstance().getString("user_cust_id"));
        addHeader("authorization", AppSettings.getInstance().getString("user_access_token"));
        this.msgIds = msgIds;
    }

    @Override
    protected String buildPath() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(path);
        // msgIds is inserted exactly as given, with no encoding or checks, so a null argument
        // produces msgIds=null.
        buffer.append("?msgIds=" + msgIds);
        buffer.append("&org=" + AppConfig.getInstance().getConfig().getOrg());
        return buffer.toString();
    }
}
