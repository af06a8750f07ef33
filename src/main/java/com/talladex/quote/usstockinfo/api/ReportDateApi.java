package com.talladex.quote.usstockinfo.api;

/**
 * FinanceApi request for finance/reportDate that sends secuCode and setCode only, with no paging
 * or time.
 */
public class ReportDateApi extends FinanceApi {

    private static final String reportDatePath = "finance/reportDate";

    public ReportDateApi(final String secuCode, final int setCode) {
        super(secuCode, setCode);
    }

    @Override
    protected String getEndpoint() {
        return reportDatePath;
    }
}
