package dz.app.quote.model;

import dz.app.quote.DZTResponse;
import dz.app.quote.DZUtils;
import dz.app.quote.bean.DZQuoteKline;

import org.json.JSONObject;

/**
 * Body: one DZQuoteKline object; its lists come as {"fields":[...],"data":[[...]]}.
 */
public class DZQuoteKlineResp extends DZTResponse<DZQuoteKline> {
    @Override
    public void parseBody(JSONObject jsonObject) {
        dataList.add(DZUtils.fillBean(new DZQuoteKline(), jsonObject));
    }
}
