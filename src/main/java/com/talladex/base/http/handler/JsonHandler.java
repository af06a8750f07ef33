/*
 * Validates the status code with HttpStatusValidator, then parses the trimmed text as a JSONObject
 * and hands it to extract. The default key "info" is always replaced by the constructor's node
 * name.
 */
package com.talladex.base.http.handler;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonHandler<T> extends StringHandler<T> {

    protected String key = "info";
    private JSONObject json;
    private String label;
    protected JsonHandler(String nodeName) {
        key = nodeName;
    }

    @Override
    public final T filter(String blockStr) throws Exception {
        HttpStatusValidator.gson.fromJson(blockStr.trim(), HttpStatusValidator.class).validateCheck();
        return extract(new JSONObject(blockStr.trim()));
    }

    protected abstract T extract(JSONObject json) throws JSONException;
}
