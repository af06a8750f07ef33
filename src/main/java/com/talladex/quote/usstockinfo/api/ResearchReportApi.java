package com.talladex.quote.usstockinfo.api;

/**
 * Paged FinanceApi request for finance/researchReport; the pageNum and pageSize pair reach the
 * query only when pageSize is non-zero.
 */
public class ResearchReportApi extends FinanceApi {

    private static final String researchReportPath = "finance/researchReport";

    public ResearchReportApi(final String secuCode, final int setCode, final int pageNum,
            final int pageSize) {
        super(secuCode, setCode, pageNum, pageSize);
    }

    @Override
    protected String getEndpoint() {
        return researchReportPath;
    }
}
