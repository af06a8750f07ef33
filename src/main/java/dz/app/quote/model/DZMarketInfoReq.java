package dz.app.quote.model;

import dz.app.quote.DZJSONParamsWrapper;
import dz.app.quote.DZRequest;

import java.util.List;

/**
 * 市场信息列表; null markets or types ask for all.
 */
public class DZMarketInfoReq extends DZRequest {
    public final List<String> fields;
    public final int[] markets, types;

    public DZMarketInfoReq(String url, String reqId, List<String> fields, int[] markets, int[] types) {
        super(url, reqId);
        this.fields = fields;
        this.markets = markets;
        this.types = types;
    }

    @Override
    public int getSf() {
        return SF_STRUCT_MARKETS;
    }

    @Override
    public DZJSONParamsWrapper getBody() {
        DZJSONParamsWrapper body = new DZJSONParamsWrapper();
        body.put("fields", createFields(fields));
        if (markets != null) body.put("markets", createFields(markets));
        if (types != null) body.put("types", createFields(types));
        return body;
    }
}
