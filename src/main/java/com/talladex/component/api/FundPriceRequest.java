/*
 * Path for a fund's interval price query on the card server, with period and productId as query
 * values.
 */
package com.talladex.component.api;

public class FundPriceRequest extends BaseRequest {
    private static final String PRICE_PATH = "/conf/content/fund/interval/price";
    private String period;
    private String productId;

    public FundPriceRequest(String period, String productId) {
        this.period = period;
        this.productId = productId;
    }

    @Override
    protected String buildPath() {
        StringBuffer pathBuilder = new StringBuffer();
        // For example, period P and product F give
        // "/conf/content/fund/interval/price?period=P&productId=F". Values are not encoded, and a
        // null value appears as the text null.
        pathBuilder.append(PRICE_PATH).append("?").append("period="+period).append("&").append("productId="+productId);
        return pathBuilder.toString();
    }
}
