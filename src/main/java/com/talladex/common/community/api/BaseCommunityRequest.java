/*
 * Shared base for community server requests. Subclasses fill the header and body maps through
 * addHeader and addBody and supply buildPath, while the ApiRequest2 getters return the maps
 * themselves, not copies, so later additions still show up.
 */
package com.talladex.common.community.api;

import com.talladex.base.data.config.AddressConfig;
import java.util.HashMap;
import request.ApiRequest2;

public abstract class BaseCommunityRequest implements ApiRequest2{
    /**
     * Field initializers run before a subclass constructor body, so these maps already exist when
     * subclass constructors call addHeader; a repeated key replaces the earlier value.
     */
    private final HashMap<String, String> headers = new HashMap<String, String>();
    private final HashMap<String, Object> bodies = new HashMap<String, Object>();
    private final String pathPrefix = "";
    
    protected abstract String buildPath();
    
    public void addBody(String key, Object value) {
        bodies.put(key, value);
    }
    
    public void addHeader(String key, String value) {
        headers.put(key, value);
    }
    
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
        return pathPrefix + buildPath();
    }

    @Override
    public String getServerAddress() {
        return AddressConfig.getInstance().getUrl("COMMUNITY_SERVER");
    }

}
