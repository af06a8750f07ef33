/*
 * Paged FinanceApi request for finance/etfHoldings; with pageSize 0 the paging pair is left out of
 * the query string.
 */
package com.talladex.quote.usstockinfo.api;

public class EtfHoldingsApi extends FinanceApi {

    private static final String etfHoldingsPath = "finance/etfHoldings";

    public EtfHoldingsApi(final String secuCode, final int setCode, final int pageNum,
            final int pageSize) {
        super(secuCode, setCode, pageNum, pageSize);
    }

    @Override
    protected String getEndpoint() {
        return etfHoldingsPath;
    }
}
