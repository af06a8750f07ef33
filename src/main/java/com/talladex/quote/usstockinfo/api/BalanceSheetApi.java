/*
 * Paged FinanceApi request for finance/balanceSheet; a pageSize of 0 leaves both paging parameters
 * out of the query.
 */
package com.talladex.quote.usstockinfo.api;

public class BalanceSheetApi extends FinanceApi {

    private static final String balanceSheetPath = "finance/balanceSheet";

    public BalanceSheetApi(final String secuCode, final int setCode, final int pageNum,
            final int pageSize) {
        super(secuCode, setCode, pageNum, pageSize);
    }

    @Override
    protected String getEndpoint() {
        return balanceSheetPath;
    }
}
