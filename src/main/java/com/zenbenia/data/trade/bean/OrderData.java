package com.zenbenia.data.trade.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * An order as the trade server reports it.
 */
@Getter
@Setter
public class OrderData {
    private String companyNo;
    private String userNo;
    private String addressNo;
    private String orderNo;
    private String contractNo;
    private char orderType;
    private char orderWay;
    private char validType;
    private char direct;
    private char offset;
    private char hedge;
    private char orderPriceType;
    private double orderPriceOver;
    private double triggerPrice;
    private char triggerMode;
    private char triggerCondition;
    private String timeCondition;
    private double triggerPrice2;
    private char triggerMode2;
    private char triggerCondition2;
    private char stopPriceType;
    private double stopPrice;
    private char strategyType;
}
