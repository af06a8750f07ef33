package com.talladex.quote.usstockinfo.model;

import java.util.ArrayList;

import lombok.Data;

/*
* 美股资金流分布，按流入额统计
 */
@Data
public class TFUsFundDistributionResponse {
      //资金流入合计
    private TFUsFundDistributionAll all;
      //资金流分布
    private ArrayList<TFUsFundDistribution> list;
}
