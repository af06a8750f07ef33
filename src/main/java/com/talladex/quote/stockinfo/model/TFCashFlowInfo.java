/*
 * Holds one cash-flow report's operating, investing and financing net amounts, report date and
 * source.
 */
package com.talladex.quote.stockinfo.model;

import lombok.Data;

@Data
public class TFCashFlowInfo {
    private double netOperatingAmount;
    private double investmentNetAmount;
    private double financingNetAmount;
    private String reportDate;
    private String infoSource;
}
