package dz.app.quote.model;

import dz.app.quote.DZTResponse;
import dz.app.quote.DZUtils;
import dz.app.quote.bean.DZDealStats;

import org.json.JSONObject;

/**
 * Body: one DZDealStats object; its lists come as {"fields":[...],"data":[[...]]}.
 */
public class DZDealStatsResp extends DZTResponse<DZDealStats> {
    @Override
    public void parseBody(JSONObject jsonObject) {
        dataList.add(DZUtils.fillBean(new DZDealStats(), jsonObject));
    }
}
