package dz.app.quote.model;

import dz.app.quote.DZJSONParamsWrapper;
import dz.app.quote.DZRequest;

import java.util.List;

/**
 * 分时: the minute points of count days up to day (yyyyMMdd, null for the latest).
 */
public class DZQuoteTrendReq extends DZRequest {
    public final List<String> fields;
    public final int marketId;
    public final String code, day;
    public final int count;

    public DZQuoteTrendReq(String url, String reqId, List<String> fields, int marketId, String code, String day, int count) {
        super(url, reqId);
        this.fields = fields;
        this.marketId = marketId;
        this.code = code;
        this.day = day;
        this.count = count;
    }

    @Override
    public int getSf() {
        return SF_QUOTE_N_DAY_TREND;
    }

    @Override
    public DZJSONParamsWrapper getBody() {
        DZJSONParamsWrapper body = new DZJSONParamsWrapper();
        body.put("market_id", marketId);
        body.put("code", code);
        body.put("fields", createFields(fields));
        if (day != null) body.put("day", day);
        body.put("count", count);
        return body;
    }
}
