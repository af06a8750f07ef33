package dz.app.quote.model;

import dz.app.quote.DZJSONParamsWrapper;
import dz.app.quote.DZRequest;

import java.util.List;

/**
 * 经纪队列
 */
public class DZBrokerQueueReq extends DZRequest {
    public final List<DZStockParams> symbols;

    public DZBrokerQueueReq(String url, String reqId, List<DZStockParams> symbols) {
        super(url, reqId);
        this.symbols = symbols;
    }

    @Override
    public int getSf() {
        return SF_QUOTE_BROKERS;
    }

    @Override
    public DZJSONParamsWrapper getBody() {
        DZJSONParamsWrapper body = new DZJSONParamsWrapper();
        body.put("symbols", createSymbols(symbols));
        return body;
    }
}
