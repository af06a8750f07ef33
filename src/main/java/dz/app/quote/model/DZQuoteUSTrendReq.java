package dz.app.quote.model;

import dz.app.quote.DZJSONParamsWrapper;
import dz.app.quote.DZRequest;

import java.util.List;

/**
 * 美股分时 of one session (pre-market, regular, post-market) or of all three.
 */
public class DZQuoteUSTrendReq extends DZRequest {
    public enum Range {
        PREV("prev"), IN("in"), POST("post"), ALL("all");

        public final String value;

        Range(String value) {
            this.value = value;
        }
    }

    public final List<String> fields;
    public final DZStockParams stock;
    public final Range range;

    public DZQuoteUSTrendReq(String url, String reqId, List<String> fields, DZStockParams stock, Range range) {
        super(url, reqId);
        this.fields = fields;
        this.stock = stock;
        this.range = range;
    }

    @Override
    public int getSf() {
        return SF_US_TREND;
    }

    @Override
    public DZJSONParamsWrapper getBody() {
        DZJSONParamsWrapper body = new DZJSONParamsWrapper();
        body.put("market_id", stock.market_id);
        body.put("code", stock.code);
        body.put("fields", createFields(fields));
        body.put("range", range.value);
        return body;
    }
}
