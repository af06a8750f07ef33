/*
 * Base for simulation API requests: callers fill header and body maps through the put methods, and
 * the ApiRequest2 getters expose them along with a path built from a fixed prefix plus the
 * subclass's sub path.
 */
package com.talladex.trade.simlua.api;

import com.talladex.base.data.config.AddressConfig;
import request.ApiRequest2;

import java.util.HashMap;

public abstract class SimApiRequest implements ApiRequest2{
	private String pathPrefix = "/json/tfmntrans/";
	
	private final HashMap<String, String> headers = new HashMap<>();
	private final HashMap<String, Object> bodies = new HashMap<>();
	
	public void putBody(String key, Object value) {
		bodies.put(key, value);
	}
	
	public void putHeader(String key, String value) {
		headers.put(key, value);
	}
	
	@Override
    public HashMap<String, Object> externalBodies() {
        // Returns the field itself, so entries added by later putBody calls still appear.
        return bodies;
    }

    @Override
    public HashMap<String, String> externalHeaders() {
        return headers;
    }
	
	@Override
	public String getPath(){
		// For example, a sub path of "foo" gives "/json/tfmntrans/foo".
		return pathPrefix + this.getSubPath();
	}
	
	@Override
	public String getServerAddress(){
		// Looked up on each call under the SIM_SERVER key.
		return AddressConfig.getInstance().getUrl("SIM_SERVER");
	}
	
	protected abstract String getSubPath();
}
