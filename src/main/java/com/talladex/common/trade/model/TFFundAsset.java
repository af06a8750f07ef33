/*
 * Fund asset figures: market value, latest and total income, currency and latest date.
 */
package com.talladex.common.trade.model;

public class TFFundAsset {

    public double marketValue;
    public double latestIncome;
    public double totalIncome;
    public String currency;
    public String latestDate;

}
