package com.zenbenia.data.trade.bean;

import lombok.Getter;
import lombok.Setter;
import java.math.BigInteger;

/**
 * An order to insert.
 */
@Getter
@Setter
public class InsertOrder {
    private String companyNo;
    private String userNo;
    private String addressNo;
    private String contractNo;
    private char orderType;
    private char orderWay;
    private char validType;
    private char direct;
    private char offset;
    private char hedge;
    private char orderPriceType;
    private double orderPriceOver;
    private BigInteger orderQty;
    private double triggerPrice;
    private char triggerMode;
    private char triggerCondition;
    private char strategyType;
    private String parentNo;
    private long parentReqId;
    private String timeCondition;
    private double triggerPrice2;
    private char triggerMode2;
    private char triggerCondition2;
    private char stopPriceType;
    private double stopPrice;
    private BigInteger maxOrderQty;
    private boolean addOne;
    private boolean autoCloseFlag;
}
