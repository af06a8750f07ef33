/*
 * Describes the mark-all-read request for messages. The constructor attaches custId and
 * access-token headers from settings, and buildPath sends only org from AppConfig in the query.
 */
package com.talladex.common.community.api.message;

import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.common.community.api.BaseCommunityRequest;

public class MessageReadAllApi extends BaseCommunityRequest {

    private static final String path = "/api/msg/readAll";

    private String text;

    public MessageReadAllApi() {
        super();
        addHeader("x-consumer-custom-id", AppSettings.getInstance().getString("user_cust_id"));
        addHeader("authorization", AppSettings.getInstance().getString("user_access_token"));
    }

    @Override
    protected String buildPath() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(path);
        // org is the sole query parameter, read on each call.
        buffer.append("?org=" + AppConfig.getInstance().getConfig().getOrg());
        return buffer.toString();
    }
}
