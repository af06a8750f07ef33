package dz.app.quote.model;

import dz.app.quote.DZJSONParamsWrapper;
import dz.app.quote.DZRequest;

import java.util.List;

/**
 * AH股列表: the A and H quotes of dual-listed stocks with the AH fields, sorted.
 */
public class DZQueryAhReq extends DZRequest {
    public final List<String> aFields, hkFields, ahFields;
    public final DZAhSortParams sortParams;

    public DZQueryAhReq(String url, String reqId, List<String> aFields, List<String> hkFields, List<String> ahFields,
                        DZAhSortParams sortParams) {
        super(url, reqId);
        this.aFields = aFields;
        this.hkFields = hkFields;
        this.ahFields = ahFields;
        this.sortParams = sortParams;
    }

    @Override
    public int getSf() {
        return SF_HK_QUERY_AH_SYMBOL_LIST;
    }

    @Override
    public DZJSONParamsWrapper getBody() {
        DZJSONParamsWrapper body = sortParams.getBody();
        body.put("a_fields", createFields(aFields));
        body.put("hk_fields", createFields(hkFields));
        body.put("ah_fields", createFields(ahFields));
        return body;
    }

    /**
     * type is which side sorts ("a", "hk" or "ah"); desc 1 is descending.
     */
    public static class DZAhSortParams extends DZParams {
        public final String type, sort_field;
        public final int begin, count, desc;

        public DZAhSortParams(String type, String sort_field, int begin, int count, int desc) {
            this.type = type;
            this.sort_field = sort_field;
            this.begin = begin;
            this.count = count;
            this.desc = desc;
        }
    }
}
