/*
 * One cash dividend record: per-share amount, unit, ex-date and payable date.
 */
package com.talladex.quote.stockinfo.model;

import lombok.Data;

@Data
public class TFStockDividend {

    private double cashDividendPS;
    private String dividendPayableDate;
    private String exDate;
    private String dividendUnit;

}
