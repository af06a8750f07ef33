package dz.app.quote.model;

import dz.app.quote.DZJSONParamsWrapper;
import dz.app.quote.DZRequest;

/**
 * 交易时间安排 of the given markets.
 */
public class DZTradeTimeReq extends DZRequest {
    public final int[] markets;
    public final int type;

    public DZTradeTimeReq(String url, String reqId, int[] markets, int type) {
        super(url, reqId);
        this.markets = markets;
        this.type = type;
    }

    @Override
    public int getSf() {
        return SF_STRUCT_TRADE_TIME_SCH;
    }

    @Override
    public DZJSONParamsWrapper getBody() {
        DZJSONParamsWrapper body = new DZJSONParamsWrapper();
        body.put("markets", createFields(markets));
        body.put("type", type);
        return body;
    }
}
