package dz.app.quote.model;

import dz.app.quote.bean.DZBrokerQueue;
import dz.app.quote.bean.DZQuotePushSnapshots;
import dz.app.quote.bean.DZQuoteTick;

import java.util.List;

import org.json.JSONObject;

/**
 * The answer to a subscription (code and message only) and the pushes that follow it: sf 101
 * quotes, 102 ticks, 103 broker queues, each an array of objects under "data". Lists that a
 * frame does not carry stay null.
 */
public class DZSubscribePushResp extends DZResultResp {
    public List<DZQuotePushSnapshots> dataQuoteList;
    public List<DZQuoteTick> dataTickList;
    public List<DZBrokerQueue> dataBrokerQueueList;

    @Override
    public void parseBody(JSONObject jsonObject) {
        if (sf == SF_PUSH_QUOTE_SUBSCRIBE) {
            dataQuoteList = parseList(jsonObject.optJSONArray("data"), DZQuotePushSnapshots::new);
        } else if (sf == SF_PUSH_TICK_SUBSCRIBE) {
            dataTickList = parseList(jsonObject.optJSONArray("data"), DZQuoteTick::new);
        } else if (sf == SF_PUSH_BROKER_SUBSCRIBE) {
            dataBrokerQueueList = parseList(jsonObject.optJSONArray("data"), DZBrokerQueue::new);
        }
    }
}
