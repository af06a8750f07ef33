/*
 * Lombok holder that places a stock in a group at a position. It also holds a tracking period and
 * four 0/1 int flags that choose which figures are shown.
 */
package com.talladex.component.model;

import lombok.Data;

@Data
public class GroupStockVo {

    /**
     * 股票代码
     */
    private String stockCode;

    /**
     * 分组代码
     */
    private String setCode;

    /**
     * 索引
     */
    private int idx;

    /**
     * 追踪周期
     */
    private String period;

    /**
     * 是否显示估值：0不显示，1显示
     */
    private int isValue;

    /**
     * 是否显示涨幅：0不显示，1显示
     */
    private int isRange;

    /**
     * 是否显示成交量：0不显示，1显示
     */
    private int isAmount;

    /**
     * 是否显示k线：0不显示，1显示
     */
    private int isKline;
}
