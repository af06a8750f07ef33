/*
 * A Lombok data object that pairs a holder name string with two double figures.
 */
package com.talladex.quote.stockinfo.model;

import lombok.Data;

@Data
public class TFStockHolder {
    private double holdSum;
    private double ratioInTotalShares;
    private String shname ;
}
