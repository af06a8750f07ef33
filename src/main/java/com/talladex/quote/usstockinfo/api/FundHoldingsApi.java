package com.talladex.quote.usstockinfo.api;

/**
 * Paged FinanceApi request for finance/fundHoldings; paging pairs are added to the query only when
 * pageSize is non-zero.
 */
public class FundHoldingsApi extends FinanceApi {

    private static final String fundHoldingsPath = "finance/fundHoldings";

    public FundHoldingsApi(final String secuCode, final int setCode, final int pageNum,
            final int pageSize) {
        super(secuCode, setCode, pageNum, pageSize);
    }

    @Override
    protected String getEndpoint() {
        return fundHoldingsPath;
    }
}
