package dz.app.quote.model;

import dz.app.quote.DZTResponse;
import dz.app.quote.DZUtils;
import dz.app.quote.bean.DZQueryAhAdr;

import org.json.JSONObject;

/**
 * Body: one DZQueryAhAdr object; its lists come as {"fields":[...],"data":[[...]]}.
 */
public class DZQueryAhAdrResp extends DZTResponse<DZQueryAhAdr> {
    @Override
    public void parseBody(JSONObject jsonObject) {
        dataList.add(DZUtils.fillBean(new DZQueryAhAdr(), jsonObject));
    }
}
