package dz.app.quote.model;

import dz.app.quote.DZJSONParamsWrapper;
import dz.app.quote.DZRequest;

/**
 * 港股经纪席位信息
 */
public class DZBrokerInfoReq extends DZRequest {
    public DZBrokerInfoReq(String url, String reqId) {
        super(url, reqId);
    }

    @Override
    public int getSf() {
        return SF_HK_BROKER_INFO_QUERY;
    }

    @Override
    public DZJSONParamsWrapper getBody() {
        return new DZJSONParamsWrapper();
    }
}
