package dz.app.quote.model;

import dz.app.quote.DZTResponse;
import dz.app.quote.DZUtils;
import dz.app.quote.bean.DZQueryAh;

import org.json.JSONObject;

/**
 * Body: one DZQueryAh object; its lists come as {"fields":[...],"data":[[...]]}.
 */
public class DZQueryAhResp extends DZTResponse<DZQueryAh> {
    @Override
    public void parseBody(JSONObject jsonObject) {
        dataList.add(DZUtils.fillBean(new DZQueryAh(), jsonObject));
    }
}
