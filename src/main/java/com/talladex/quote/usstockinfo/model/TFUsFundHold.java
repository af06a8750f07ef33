package com.talladex.quote.usstockinfo.model;

import lombok.Data;

/**
 * 美股资金流动，主力流入流出排行
 */
@Data
public class TFUsFundHold {
  //股票代码
  private String F001V;
  //股票名称
  private String F002N;
  //资金流入
  private String F003N;
  //资金流出
  private String F004N;
  //资金净流入
  private String F005N;
  //最小成交量
  private String F007D;
  //最后更新时间
  private String lastUpdateTime;
  //isin编号
    private String isin;
}
