/*
 * Carries one fund's display data, with its text items and profit detail nested as other model
 * objects; Lombok @Data generates accessors, equals, hashCode and toString.
 */
package com.talladex.component.model;

import java.util.ArrayList;

import lombok.Data;

@Data
public class UnitFundVo {
    private int fundType;
    private String fundId;
    private String productId;
    private String productName;
    /**
     * 标识币种
     */
    private String currency;
    private int idx;
    private String period;
    /**
     * These is- fields are held as int, not boolean.
     */
    private int isValue;
    private int isRange;
    private int isAmount;
    private int isKline;
    private String labelImage;
    private String abbrName;
    private String isin;
    private int fundCompanyType;
    private ArrayList<SubContentVo> words;
    private FundProfitDetailVo profit;
}
