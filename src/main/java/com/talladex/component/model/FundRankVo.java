/*
 * Lombok holder for one ranked fund: its fund, product and ISIN ids, names and currency, plus its
 * performance over a labelled period.
 */
package com.talladex.component.model;

import lombok.Data;

/**
 * 基金数据
 */
@Data
public class FundRankVo {
    private String fundId;
    private String productId;
    private String isin;
    private String productName;
    private String productAliasName;
    private String currency;
    private String period;
    private String periodMsg;
    private double performance;
    private String words;
}
