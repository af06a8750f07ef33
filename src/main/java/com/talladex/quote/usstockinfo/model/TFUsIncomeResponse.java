package com.talladex.quote.usstockinfo.model;

import java.util.ArrayList;

import lombok.Data;

/**
 * 美股收入明细查询表
 */
@Data
public class TFUsIncomeResponse {
    //收入明细
    private ArrayList<TFUsIncome> data;
    //数据总数
    private int dataTotal;
    //页码
    private int pageNum;
    //每页大小
    private int pageSize;
    //页数
    private int pageTotal;
}
