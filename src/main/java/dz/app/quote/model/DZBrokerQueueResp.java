package dz.app.quote.model;

import dz.app.quote.DZTResponse;
import dz.app.quote.bean.DZBrokerQueue;

import org.json.JSONObject;

/**
 * Body: an array of DZBrokerQueue objects.
 */
public class DZBrokerQueueResp extends DZTResponse<DZBrokerQueue> {
    @Override
    public void parseBody(JSONObject jsonObject) {
        dataList.addAll(parseList(jsonObject.optJSONArray("array"), DZBrokerQueue::new));
    }
}
