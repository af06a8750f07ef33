/*
 * FinanceApi request for finance/getBusinessTimeList, sending only secuCode and setCode plus the
 * fixed trailing parameters.
 */
package com.talladex.quote.usstockinfo.api;

public class BusinessTimeListApi extends FinanceApi {

    private static final String businessTimeListPath = "finance/getBusinessTimeList";

    public BusinessTimeListApi(final String secuCode, final int setCode) {
        super(secuCode, setCode);
    }

    @Override
    protected String getEndpoint() {
        return businessTimeListPath;
    }
}
