package dz.app.quote.model;

import dz.app.quote.DZJSONParamsWrapper;
import dz.app.quote.DZRequest;

import java.util.List;

/**
 * 行情-排序: the symbols of the given markets sorted by one field.
 */
public class DZQuoteDataSortReq extends DZRequest {
    public final List<String> fields;
    public final int[] markets;
    public final DZSortParams sortParams;

    public DZQuoteDataSortReq(String url, String reqId, List<String> fields, int[] markets, DZSortParams sortParams) {
        super(url, reqId);
        this.fields = fields;
        this.markets = markets;
        this.sortParams = sortParams;
    }

    @Override
    public int getSf() {
        return SF_QUOTE_SORTS;
    }

    @Override
    public DZJSONParamsWrapper getBody() {
        DZJSONParamsWrapper body = sortParams.getBody();
        body.put("fields", createFields(fields));
        body.put("markets", createFields(markets));
        return body;
    }

    /**
     * Sort field (null for none), window and direction (1 descending, 0 ascending).
     */
    public static class DZSortParams extends DZParams {
        public final String sortField;
        public final int begin, count, desc;

        public DZSortParams(String sortField, int begin, int count, int desc) {
            this.sortField = sortField;
            this.begin = begin;
            this.count = count;
            this.desc = desc;
        }
    }
}
