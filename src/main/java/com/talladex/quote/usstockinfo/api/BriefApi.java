/*
 * FinanceApi request for finance/brief that carries only secuCode and setCode, with no paging.
 */
package com.talladex.quote.usstockinfo.api;

public class BriefApi extends FinanceApi {

    private static final String briefPath = "finance/brief";

    public BriefApi(final String secuCode, final int setCode) {
        super(secuCode, setCode);
    }

    @Override
    protected String getEndpoint() {
        return briefPath;
    }
}
