package dz.app.quote.model;

import dz.app.quote.DZJSONParamsWrapper;
import dz.app.quote.DZRequest;

/**
 * 个股关联A/H/ADR
 */
public class DZQueryAhAdrReq extends DZRequest {
    public final int marketId;
    public final String code;

    public DZQueryAhAdrReq(String url, String reqId, int marketId, String code) {
        super(url, reqId);
        this.marketId = marketId;
        this.code = code;
    }

    @Override
    public int getSf() {
        return SF_HK_QUERY_AH_ARD_BY_STOCK;
    }

    @Override
    public DZJSONParamsWrapper getBody() {
        DZJSONParamsWrapper body = new DZJSONParamsWrapper();
        body.put("market_id", marketId);
        body.put("code", code);
        return body;
    }
}
