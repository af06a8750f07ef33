/*
 * Its fields match TFStockMainBusiness, but Lombok's equals checks the class, so an instance never
 * equals one of those objects.
 */
package com.talladex.quote.stockinfo.model;

import lombok.Data;

@Data
public class TFStockMainBusinessArea {
    private String itemsName;
    private double subsectionIncomeFYear ;
    private double subsectionIncomeRatio ;
    private String currencyUnit ;
    private String reportDate;
}
