package dz.app.quote.model;

import dz.app.quote.DZJSONParamsWrapper;
import dz.app.quote.DZRequest;

/**
 * 衍生品查正股
 */
public class DZQueryStockByDerivativeReq extends DZRequest {
    public final int marketId;
    public final String code;

    public DZQueryStockByDerivativeReq(String url, String reqId, int marketId, String code) {
        super(url, reqId);
        this.marketId = marketId;
        this.code = code;
    }

    @Override
    public int getSf() {
        return SF_HK_FIND_STOCK_BY_DERIVATIVE;
    }

    @Override
    public DZJSONParamsWrapper getBody() {
        DZJSONParamsWrapper body = new DZJSONParamsWrapper();
        body.put("market_id", marketId);
        body.put("code", code);
        return body;
    }
}
