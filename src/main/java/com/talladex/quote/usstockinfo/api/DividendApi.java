/*
 * Paged FinanceApi request for finance/dividend; pageNum is sent together with pageSize only when
 * pageSize is non-zero.
 */
package com.talladex.quote.usstockinfo.api;

public class DividendApi extends FinanceApi {

    private static final String dividendPath = "finance/dividend";

    public DividendApi(final String secuCode, final int setCode, final int pageNum,
            final int pageSize) {
        super(secuCode, setCode, pageNum, pageSize);
    }

    @Override
    protected String getEndpoint() {
        return dividendPath;
    }
}
