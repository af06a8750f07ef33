/*
 * Carries one intraday minute point: previous close, trade date, elapsed minutes, volume, current
 * and average price, and two running indicator values.
 */
package com.talladex.component.model;

import lombok.Data;

/**
 * Lombok exposes the boolean isNewDay through isNewDay() and setNewDay().
 */
@Data
public class TFFenshiItem {

    /**
     * 昨收
     */
    protected double yClosePrice;

    /**
     * 是否有新的交易日期被设置了
     */
    protected boolean isNewDay;

    /**
     * 交易日
     */
    protected int date;

    /**
     * 走过的分钟总数
     */
    protected short minutes;

    /**
     * 当前分钟的总成交量
     */
    protected long nowVol;

    /**
     * 当前价
     */
    protected double nowPrice;

    /**
     * 到目前位置为止的总均价
     */
    protected double avgPrice;

    /**
     * 总趋快指标
     */
    protected double qkValue;

    /**
     * 总柱差指标
     */
    protected double cpValue;
}
