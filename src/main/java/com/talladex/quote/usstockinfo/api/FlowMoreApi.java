package com.talladex.quote.usstockinfo.api;

/**
 * Paged request to finance/flowMore. A pageSize of 0 omits paging.
 */
public class FlowMoreApi extends FinanceApi {

    private static final String flowMorePath = "finance/flowMore";

    public FlowMoreApi(final String secuCode, final int setCode, final int pageNum,
            final int pageSize) {
        super(secuCode, setCode, pageNum, pageSize);
    }

    @Override
    protected String getEndpoint() {
        return flowMorePath;
    }
}
