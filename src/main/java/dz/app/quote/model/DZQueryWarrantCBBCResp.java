package dz.app.quote.model;

import dz.app.quote.DZTResponse;
import dz.app.quote.bean.DZWarrantCBBC;

import org.json.JSONObject;

/**
 * Body: an array of DZWarrantCBBC objects.
 */
public class DZQueryWarrantCBBCResp extends DZTResponse<DZWarrantCBBC> {
    @Override
    public void parseBody(JSONObject jsonObject) {
        dataList.addAll(parseList(jsonObject.optJSONArray("array"), DZWarrantCBBC::new));
    }
}
