/*
 * Describes the message-box request. The constructor attaches custId and access-token headers from
 * settings, and buildPath puts only the org value from AppConfig in the query, so the user's
 * identity is sent only in the headers.
 */
package com.talladex.common.community.api.message;

import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.common.community.api.BaseCommunityRequest;

public class MessageBoxApi extends BaseCommunityRequest {

    private static final String path = "/api/msg/box";

    private String text;

    public MessageBoxApi() {
        super();
        addHeader("x-consumer-custom-id", AppSettings.getInstance().getString("user_cust_id"));
        addHeader("authorization", AppSettings.getInstance().getString("user_access_token"));
    }

    @Override
    protected String buildPath() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(path);
        // org is read from AppConfig's current config on every call, and ? opens the query because
        // it is the only parameter.
        buffer.append("?org=" + AppConfig.getInstance().getConfig().getOrg());
        return buffer.toString();
    }
}
