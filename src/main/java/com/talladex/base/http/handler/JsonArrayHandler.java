/*
 * JsonHandler that returns the JSON array stored under the key given to the constructor.
 */
package com.talladex.base.http.handler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonArrayHandler extends JsonHandler<JSONArray> {

    public JsonArrayHandler(String nodeName) {
        super(nodeName);
    }

    @Override
    protected final JSONArray extract(JSONObject json) throws JSONException {
        return json.getJSONArray(key);
    }

}
