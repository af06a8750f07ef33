package com.talladex.quote.usstockinfo.model;

import lombok.Data;

/**
 * 美股拆合股记录
 */
@Data
public class TFUsSplitMerge {

    /**
     * 除息/拆股除权日
     */
    private String F001D;

    //证券简称
    private String F002N;

    //更新时间
    private String lastUpdateTime;

    //市场
    private String market;

    //方法
    private String method;

    //比率
    private String rate;

    //证券代码
    private String secucode;

}
