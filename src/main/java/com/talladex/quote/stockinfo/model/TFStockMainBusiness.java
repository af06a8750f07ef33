/*
 * A Lombok data object that pairs an item name, currency unit and report date with two double
 * income figures.
 */
package com.talladex.quote.stockinfo.model;

import lombok.Data;

@Data
public class TFStockMainBusiness {
    private String itemsName;
    private double subsectionIncomeFYear ;
    private double subsectionIncomeRatio ;
    private String currencyUnit ;
    private String reportDate;
}
