package dz.app.quote.model;

import dz.app.quote.DZJSONParamsWrapper;
import dz.app.quote.DZRequest;

import java.util.List;

/**
 * 窝轮牛熊列表, of one underlying stock or of all.
 */
public class DZQueryWarrantCBBCReq extends DZRequest {
    public final List<String> fields;
    public final DZStockParams stock;
    public final DZWarrantParams params;

    public DZQueryWarrantCBBCReq(String url, String reqId, List<String> fields, DZStockParams stock, DZWarrantParams params) {
        super(url, reqId);
        this.fields = fields;
        this.stock = stock;
        this.params = params;
    }

    @Override
    public int getSf() {
        return SF_HK_FILTER_WARRANT_BULL_BEAR;
    }

    @Override
    public DZJSONParamsWrapper getBody() {
        DZJSONParamsWrapper body = params.getBody();
        body.put("fields", createFields(fields));
        body.put("type", createFields(params.type));
        if (stock != null) body.put("symbol", stock.getArrayBody());
        return body;
    }

    /**
     * Filters (null for none), sorting, window and warrant types.
     */
    public static class DZWarrantParams extends DZParams {
        public String publisher_name, amplitude_explicate, premium, strike_price, recycling,
                subscription_rate, warrant_in_market_per;
        public String sort_field = "";
        public int desc, begin, count;
        public int[] type;
    }
}
