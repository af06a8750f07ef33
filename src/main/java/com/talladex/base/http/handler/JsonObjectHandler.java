package com.talladex.base.http.handler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JsonHandler that returns the nested JSON object stored under the key given to the constructor.
 */
public abstract class JsonObjectHandler extends JsonHandler<JSONObject> {

    public JsonObjectHandler(String nodeName) {
        super(nodeName);
    }

    @Override
    protected final JSONObject extract(JSONObject json) throws JSONException {
        return json.getJSONObject(key);
    }

}
