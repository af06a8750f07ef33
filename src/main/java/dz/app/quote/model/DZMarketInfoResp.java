package dz.app.quote.model;

import dz.app.quote.DZTResponse;
import dz.app.quote.bean.DZMarketInfo;

import org.json.JSONObject;

/**
 * Body: an array of DZMarketInfo objects.
 */
public class DZMarketInfoResp extends DZTResponse<DZMarketInfo> {
    @Override
    public void parseBody(JSONObject jsonObject) {
        dataList.addAll(parseList(jsonObject.optJSONArray("array"), DZMarketInfo::new));
    }
}
