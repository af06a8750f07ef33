package com.talladex.quote.usstockinfo.api;

/**
 * Paged FinanceApi request for finance/industry; a pageSize of 0 means no pageNum or pageSize in
 * the query.
 */
public class IndustryApi extends FinanceApi {

    private static final String industryPath = "finance/industry";

    public IndustryApi(final String secuCode, final int setCode, final int pageNum,
            final int pageSize) {
        super(secuCode, setCode, pageNum, pageSize);
    }

    @Override
    protected String getEndpoint() {
        return industryPath;
    }
}
