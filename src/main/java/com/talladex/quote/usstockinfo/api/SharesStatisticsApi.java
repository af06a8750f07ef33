package com.talladex.quote.usstockinfo.api;

/**
 * Paged FinanceApi request for finance/sharesStatistics that also passes time, which is appended
 * only when non-empty and after the paging pair.
 */
public class SharesStatisticsApi extends FinanceApi {

    private static final String sharesStatisticsPath = "finance/sharesStatistics";

    public SharesStatisticsApi(final String secuCode, final int setCode, final int pageNum,
            final int pageSize, final String time) {
        super(secuCode, setCode, pageNum, pageSize, time);
    }

    @Override
    protected String getEndpoint() {
        return sharesStatisticsPath;
    }
}
