package dz.app.quote.model;

import dz.app.quote.DZJSONParamsWrapper;
import dz.app.quote.DZRequest;

import java.util.List;

import org.json.JSONArray;

/**
 * 订阅推送: op "set" replaces the subscriptions, "add" and "remove" change them.
 */
public class DZSubscribePushReq extends DZRequest {
    public final DZPushParams params;
    public final String op;

    public DZSubscribePushReq(String url, String reqId, DZPushParams params, String op) {
        super(url, reqId);
        this.params = params;
        this.op = op;
    }

    @Override
    public int getSf() {
        return SF_PUSH_SUBSCRIBE;
    }

    @Override
    public DZJSONParamsWrapper getBody() {
        DZJSONParamsWrapper body = new DZJSONParamsWrapper();
        body.put("op", op);
        body.put("items", params.getArrayBody());
        return body;
    }

    public static class DZPushParams extends DZParams {
        public final List<DZPushItemParams> items;

        public DZPushParams(List<DZPushItemParams> items) {
            this.items = items;
        }

        @Override
        public JSONArray getArrayBody() {
            JSONArray array = new JSONArray();
            if (items != null) {
                for (DZPushItemParams item : items) array.put(item.getBody().get());
            }
            return array;
        }
    }

    /**
     * One symbol and its push types ("quote", "tick", "bq", ...).
     */
    public static class DZPushItemParams extends DZStockParams {
        public final String[] types;

        public DZPushItemParams(int market_id, String code, String[] types) {
            super(market_id, code);
            this.types = types;
        }

        @Override
        public DZJSONParamsWrapper getBody() {
            DZJSONParamsWrapper body = super.getBody();
            body.put("types", types);
            return body;
        }
    }
}
