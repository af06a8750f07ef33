/*
 * Supplies the shared request description for the optional-stock endpoints. Subclasses fill the
 * header and body maps in their constructors, and the ApiRequest2 methods expose those maps, a
 * path built from a fixed prefix plus each subclass's suffix, and a server address looked up per
 * call from AddressConfig under USER_SERVER.
 */
package com.talladex.common.optional.api;

import com.talladex.base.data.config.AddressConfig;
import request.ApiRequest2;

import java.util.HashMap;

abstract public class BaseOptionalApi implements ApiRequest2 {

    private static final String basePath = "api/optional/";
    private HashMap<String, String> headers = new HashMap<>();
    private HashMap<String, Object> bodies = new HashMap<>();

    public void addBody(String key, Object value) {
        this.bodies.put(key, value);
    }

    public void addHeader(String key, String value) {
        this.headers.put(key, value);
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        // The live map is returned, not a copy, so later addBody calls show through it.
        return this.bodies;
    }

    @Override
    public HashMap<String, String> externalHeaders() {
        return this.headers;
    }

    @Override
    public String getPath() {
        // Joined without a separator: the suffix "group/edit" gives "api/optional/group/edit".
        return "api/optional/" + getPathSuffix();
    }

    @Override
    public String getServerAddress() {
        return AddressConfig.getInstance().getUrl("USER_SERVER");
    }

    abstract protected String getPathSuffix();
}
