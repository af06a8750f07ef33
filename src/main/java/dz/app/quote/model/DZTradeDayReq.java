package dz.app.quote.model;

import dz.app.quote.DZJSONParamsWrapper;
import dz.app.quote.DZRequest;

/**
 * 交易日列表: the days of one market from begin to end (yyyyMMdd), both optional.
 */
public class DZTradeDayReq extends DZRequest {
    public final int marketId;
    public final String begin, end;

    public DZTradeDayReq(String url, String reqId, int marketId, String begin, String end) {
        super(url, reqId);
        this.marketId = marketId;
        this.begin = begin;
        this.end = end;
    }

    @Override
    public int getSf() {
        return SF_STRUCT_TRADE_DAY;
    }

    @Override
    public DZJSONParamsWrapper getBody() {
        DZJSONParamsWrapper body = new DZJSONParamsWrapper();
        body.put("market_id", marketId);
        if (begin != null) body.put("begin", begin);
        if (end != null) body.put("end", end);
        return body;
    }
}
