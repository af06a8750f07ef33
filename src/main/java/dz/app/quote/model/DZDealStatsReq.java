package dz.app.quote.model;

import dz.app.quote.DZJSONParamsWrapper;
import dz.app.quote.DZRequest;

/**
 * 成交统计
 */
public class DZDealStatsReq extends DZRequest {
    public final int marketId;
    public final String code;

    public DZDealStatsReq(String url, String reqId, int marketId, String code) {
        super(url, reqId);
        this.marketId = marketId;
        this.code = code;
    }

    @Override
    public int getSf() {
        return SF_OTHER_DEAL_STATS;
    }

    @Override
    public DZJSONParamsWrapper getBody() {
        DZJSONParamsWrapper body = new DZJSONParamsWrapper();
        body.put("market_id", marketId);
        body.put("code", code);
        return body;
    }
}
