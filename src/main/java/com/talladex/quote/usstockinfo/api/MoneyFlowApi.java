package com.talladex.quote.usstockinfo.api;

/**
 * Paged FinanceApi request for finance/moneyFlow; pageNum and pageSize are sent only when pageSize
 * is non-zero.
 */
public class MoneyFlowApi extends FinanceApi {

    private static final String moneyFlowPath = "finance/moneyFlow";

    public MoneyFlowApi(final String secuCode, final int setCode, final int pageNum,
            final int pageSize) {
        super(secuCode, setCode, pageNum, pageSize);
    }

    @Override
    protected String getEndpoint() {
        return moneyFlowPath;
    }
}
