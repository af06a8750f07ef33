package com.talladex.quote.usstockinfo.api;

/**
 * FinanceApi request for finance/mainBusiness that passes time and type, each appended only when
 * non-empty; pageSize stays 0, so it sends no paging.
 */
public class MainBusinessApi extends FinanceApi {

    private static final String mainBusinessPath = "finance/mainBusiness";

    public MainBusinessApi(final String time, final String type, final String secuCode,
            final int setCode) {
        super(time, type, secuCode, setCode);
    }

    @Override
    protected String getEndpoint() {
        return mainBusinessPath;
    }
}
