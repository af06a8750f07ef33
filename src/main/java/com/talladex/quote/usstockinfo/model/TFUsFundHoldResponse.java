package com.talladex.quote.usstockinfo.model;

import java.util.ArrayList;

import lombok.Data;

/**
 * 美股资金流动，主力流入流出排行
 */
@Data
public class TFUsFundHoldResponse {
     //主力流入流出排行
    private ArrayList<TFUsFundHold> data;
    //数据总数
    private int dataTotal;
    //页码
    private int pageNum;
    //每页大小
    private int pageSize;
    //页数
    private int pageTotal;
}
