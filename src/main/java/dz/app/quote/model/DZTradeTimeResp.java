package dz.app.quote.model;

import dz.app.quote.DZTResponse;
import dz.app.quote.bean.DZTradeTime;

import org.json.JSONObject;

/**
 * Body: an array of DZTradeTime objects.
 */
public class DZTradeTimeResp extends DZTResponse<DZTradeTime> {
    @Override
    public void parseBody(JSONObject jsonObject) {
        dataList.addAll(parseList(jsonObject.optJSONArray("array"), DZTradeTime::new));
    }
}
