package dz.app.quote.model;

import dz.app.quote.DZTResponse;
import dz.app.quote.DZUtils;
import dz.app.quote.bean.DZQuoteTick;

import org.json.JSONObject;

/**
 * Body: one DZQuoteTick object; its lists come as {"fields":[...],"data":[[...]]}.
 */
public class DZQuoteTickResp extends DZTResponse<DZQuoteTick> {
    @Override
    public void parseBody(JSONObject jsonObject) {
        dataList.add(DZUtils.fillBean(new DZQuoteTick(), jsonObject));
    }
}
