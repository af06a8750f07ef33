package dz.app.quote;

import org.json.JSONObject;

/**
 * Made for a frame whose req_id names no response class (plugin replies among them); it keeps
 * the whole frame for the listener to parse.
 */
public class DZUnknownResp extends DZResponse {
    private JSONObject sourceObject;

    @Override
    public void parse(JSONObject jsonObject) {
        sourceObject = jsonObject;
        super.parse(jsonObject);
    }

    @Override
    public void parseBody(JSONObject jsonObject) {
    }

    public JSONObject getSourceObject() {
        return sourceObject;
    }
}
