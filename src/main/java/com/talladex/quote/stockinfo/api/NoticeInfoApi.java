/*
 * Builds the query for one page of a stock's notices, which StockInfoBaseApi.getPath places after
 * its base path.
 */
package com.talladex.quote.stockinfo.api;

// 公告资讯
public class NoticeInfoApi extends StockInfoBaseApi {
    private static final String endpointName = "queryAnsInfo";

    public NoticeInfoApi(String stockCode, int startIndex, int pageSize) {
        this.stockCode = stockCode;
        this.startIndex = startIndex;
        this.pageSize = pageSize;
    }

    @Override
    protected String buildQuery() {
        StringBuffer query = new StringBuffer();
        query.append(endpointName);
        // Values go in without URL encoding: "00700", 20 and 0 give
        // "queryAnsInfo?stockCode=00700&pageSize=20&startIndex=0".
        query.append("?" + STOCK_CODE_PARAM + "=" + stockCode);
        query.append("&" + PAGE_SIZE_PARAM + "=" + pageSize);
        query.append("&" + START_INDEX_PARAM + "=" + startIndex);

        return query.toString();
    }
}
