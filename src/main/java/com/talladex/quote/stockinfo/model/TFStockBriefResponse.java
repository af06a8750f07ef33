/*
 * Brief stock payload: code, names, currency, industries, cash dividends, holders and two nested
 * list groups of business entries; Lombok generates accessors.
 */
package com.talladex.quote.stockinfo.model;

import java.util.ArrayList;

import lombok.Data;

@Data
public class TFStockBriefResponse {

    private String stockCode;
    private String stockName;
    private String stockNamegb;

    private String currencyUnit;
    private ArrayList<String> industryName;
    private ArrayList<TFStockDividend> cashDividendInfo;
    private ArrayList<TFStockHolder> shNameInfo;
    private ArrayList<ArrayList<TFStockMainBusinessArea>> subsectionInfo30;
    private ArrayList<ArrayList<TFStockMainBusiness>> subsectionInfo50;

}
