package com.talladex.quote.usstockinfo.api;

/**
 * Paged FinanceApi request for finance/notice; with pageSize 0 both paging parameters are omitted
 * from the query.
 */
public class NoticeApi extends FinanceApi {

    private static final String noticePath = "finance/notice";

    public NoticeApi(final String secuCode, final int setCode, final int pageNum,
            final int pageSize) {
        super(secuCode, setCode, pageNum, pageSize);
    }

    @Override
    protected String getEndpoint() {
        return noticePath;
    }
}
