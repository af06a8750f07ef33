package com.talladex.quote.usstockinfo.api;

/**
 * Paged FinanceApi request for finance/profitStatement; pageNum and pageSize appear in the query
 * only for a non-zero pageSize.
 */
public class ProfitStatementApi extends FinanceApi {

    private static final String profitStatementPath = "finance/profitStatement";

    public ProfitStatementApi(final String secuCode, final int setCode, final int pageNum,
            final int pageSize) {
        super(secuCode, setCode, pageNum, pageSize);
    }

    @Override
    protected String getEndpoint() {
        return profitStatementPath;
    }
}
