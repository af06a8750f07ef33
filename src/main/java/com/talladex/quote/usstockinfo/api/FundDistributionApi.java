package com.talladex.quote.usstockinfo.api;

/**
 * WebPageApi request whose getEndpoint returns the whole fund-distribution page path with the
 * secucode and token query pairs, and getPath uses it unchanged.
 */
public class FundDistributionApi extends WebPageApi {

    private static final String fundDistributionPath = "/com/us/fund-distribution.html";

    public FundDistributionApi(final String code) {
        super(code);
    }

    @Override
    protected String getEndpoint() {
        return new StringBuffer().append(fundDistributionPath)
                .append("?" + SECU_CODE_PARAM + "=" + code)
                .append("&" + TOKEN_PARAM + "=" + TOKEN_VALUE).toString();
    }
}
