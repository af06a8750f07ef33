package dz.app.quote.model;

import dz.app.quote.DZTResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Body: an array of trade days (yyyyMMdd).
 */
public class DZTradeDayResp extends DZTResponse<String> {
    @Override
    public void parseBody(JSONObject jsonObject) {
        JSONArray array = jsonObject.optJSONArray("array");
        if (array != null) dataList.addAll(parseList(array));
    }
}
