package dz.app.quote.model;

import dz.app.quote.DZTResponse;
import dz.app.quote.DZUtils;
import dz.app.quote.bean.DZQuoteTrend;

import org.json.JSONObject;

/**
 * Body: one DZQuoteTrend object; its lists come as {"fields":[...],"data":[[...]]}.
 */
public class DZQuoteTrendResp extends DZTResponse<DZQuoteTrend> {
    @Override
    public void parseBody(JSONObject jsonObject) {
        dataList.add(DZUtils.fillBean(new DZQuoteTrend(), jsonObject));
    }
}
