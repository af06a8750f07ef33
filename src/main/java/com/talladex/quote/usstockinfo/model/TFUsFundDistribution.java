package com.talladex.quote.usstockinfo.model;

import lombok.Data;

/*
* 美股资金流分布，按流入额统计
 */
@Data
public class TFUsFundDistribution {
    //流入额
    private String ValueRange;
    //资金流入
    private double BuyValue;
    //资金流出
    private double SellValue;

    //流入环比
    private String BuyValueRise;
    //流出环比
    private String SellValueRise;
}
