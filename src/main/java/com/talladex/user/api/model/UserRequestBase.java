/*
 * Shared base for requests to the COMMUNITY_SERVER address under /api/user/.
 * CheckFollowByIdRequest, FollowBatchRequest and OverviewRequest carry their parameters in the
 * query string from getRelativePath and set only headers. getPath prefixes that string, so
 * /api/user/ + overview?custId=... becomes the full path.
 */
package com.talladex.user.api.model;

import com.talladex.base.data.config.AddressConfig;

import request.ApiRequest2;

import java.util.HashMap;

public abstract class UserRequestBase implements ApiRequest2 {
    protected static final String custIdKey = "custId";
    protected static final String clientVersionKey = "clientVersion";
    protected static final String machineCodeKey = "machineCode";

    /**
     * Query keys that the follow requests use for a single user id and for a batch of user ids.
     */
    protected static final String userIdsKey = "userIds";
    protected static final String userIdKey = "userId";

    private String basePath = "/api/user/";

    /**
     * externalHeaders and externalBodies return these maps directly. The bodies map stays empty
     * unless a subclass calls putBody.
     */
    private final HashMap<String, String> headers = new HashMap<>();
    private final HashMap<String, Object> bodies = new HashMap<>();

    public void putBody(String key, Object value) {
        bodies.put(key, value);
    }

    public void putHeader(String key, String value) {
        headers.put(key, value);
    }

    protected abstract String getRelativePath();

    @Override
    public HashMap<String, Object> externalBodies() {
        return bodies;
    }

    @Override
    public HashMap<String, String> externalHeaders() {
        return headers;
    }

    @Override
    public String getPath() {
        return basePath + getRelativePath();
    }

    @Override
    public String getServerAddress() {
        return AddressConfig.getInstance().getUrl("COMMUNITY_SERVER");
    }
}
