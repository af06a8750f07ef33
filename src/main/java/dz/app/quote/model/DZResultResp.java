package dz.app.quote.model;

import dz.app.quote.DZResponse;

import org.json.JSONObject;

/**
 * A reply that carries only its code and message.
 */
public class DZResultResp extends DZResponse {
    @Override
    public void parseBody(JSONObject jsonObject) {
    }
}
