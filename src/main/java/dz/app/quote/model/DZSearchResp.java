package dz.app.quote.model;

import dz.app.quote.DZTResponse;
import dz.app.quote.bean.DZSearch;

import org.json.JSONObject;

/**
 * Body: an array of DZSearch objects.
 */
public class DZSearchResp extends DZTResponse<DZSearch> {
    @Override
    public void parseBody(JSONObject jsonObject) {
        dataList.addAll(parseList(jsonObject.optJSONArray("array"), DZSearch::new));
    }
}
