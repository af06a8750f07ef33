package com.talladex.quote.usstockinfo.api;

/**
 * FinanceApi request for finance/sharesStatisticByQuarter that carries only secuCode and setCode,
 * so its query has no paging parameters.
 */
public class SharesStatisticByQuarterApi extends FinanceApi {

    private static final String sharesStatisticByQuarterPath = "finance/sharesStatisticByQuarter";

    public SharesStatisticByQuarterApi(final String secuCode, final int setCode) {
        super(secuCode, setCode);
    }

    @Override
    protected String getEndpoint() {
        return sharesStatisticByQuarterPath;
    }
}
