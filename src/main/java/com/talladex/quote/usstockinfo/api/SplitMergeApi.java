package com.talladex.quote.usstockinfo.api;

/**
 * Paged FinanceApi request for finance/splitMerge; pageNum and pageSize are sent only when
 * pageSize is non-zero.
 */
public class SplitMergeApi extends FinanceApi {

    private static final String splitMergePath = "finance/splitMerge";

    public SplitMergeApi(final String secuCode, final int setCode, final int pageNum,
            final int pageSize) {
        super(secuCode, setCode, pageNum, pageSize);
    }

    @Override
    protected String getEndpoint() {
        return splitMergePath;
    }
}
