package dz.app.quote.model;

import dz.app.quote.DZTResponse;
import dz.app.quote.bean.DZBrokerInfo;

import org.json.JSONObject;

/**
 * Body: an array of DZBrokerInfo objects.
 */
public class DZBrokerInfoResp extends DZTResponse<DZBrokerInfo> {
    @Override
    public void parseBody(JSONObject jsonObject) {
        dataList.addAll(parseList(jsonObject.optJSONArray("array"), DZBrokerInfo::new));
    }
}
