package com.talladex.quote.usstockinfo.api;

/**
 * WebPageApi request whose getEndpoint builds the full real-time-funds page path, adding the
 * secucode and token pairs, which getPath then returns unchanged.
 */
public class RealTimeFundsApi extends WebPageApi {

    private static final String realTimeFundsPath = "/com/us/real-time-funds.html";

    public RealTimeFundsApi(final String code) {
        super(code);
    }

    @Override
    protected String getEndpoint() {

        return new StringBuffer().append(realTimeFundsPath)
                .append("?" + SECU_CODE_PARAM + "=" + code)
                .append("&" + TOKEN_PARAM + "=" + TOKEN_VALUE).toString();
    }
}
