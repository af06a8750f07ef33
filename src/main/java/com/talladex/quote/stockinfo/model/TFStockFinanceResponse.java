/*
 * Groups a stock code with four nested financial sections into one response object, and Lombok's
 * @Data generates its getters, setters, equals, hashCode and toString.
 */
package com.talladex.quote.stockinfo.model;

import lombok.Data;

@Data
public class TFStockFinanceResponse {
    private String stockCode;
    private TFIndicatorsInfoResponse keyIndicatorsInfo;
    private TFProfitInfoResponse profitInfo;
    private TFLiabilitiesInfoResponse liabilitiesInfo;
    private TFCashFlowInfoResponse cashFlowInfo;


}
