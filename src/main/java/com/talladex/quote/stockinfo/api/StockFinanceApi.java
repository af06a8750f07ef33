/*
 * Builds the finance query from market and stockCode. StockInfoMarketApi adds the base path and
 * picks the server from market.
 */
package com.talladex.quote.stockinfo.api;

// 财务信息
public class StockFinanceApi extends StockInfoMarketApi {
    private static final String endpointName = "queryStockFinance";

    public StockFinanceApi(String market, String stockCode) {
        this.market = market;
        this.stockCode = stockCode;
    }

    @Override
    protected String buildQuery() {
        StringBuffer query = new StringBuffer();
        query.append(endpointName);
        // For example, "1" and "00700" give "queryStockFinance?market=1&stockCode=00700".
        query.append("?" + MARKET_PARAM + "=" + market);
        query.append("&" + STOCK_CODE_PARAM + "=" + stockCode);
        return query.toString();
    }
}
