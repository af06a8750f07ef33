package dz.app.quote.model;

import dz.app.quote.DZTResponse;
import dz.app.quote.bean.DZSymbol;

import org.json.JSONObject;

/**
 * Body: an array of DZSymbol objects.
 */
public class DZQueryStockByDerivativeResp extends DZTResponse<DZSymbol> {
    @Override
    public void parseBody(JSONObject jsonObject) {
        dataList.addAll(parseList(jsonObject.optJSONArray("array"), DZSymbol::new));
    }
}
