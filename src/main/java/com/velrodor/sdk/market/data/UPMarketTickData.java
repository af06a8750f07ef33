package com.velrodor.sdk.market.data;

/**
 * Market SDK：分笔明细数据
 *
 */
public final class UPMarketTickData {

    /**
     * 改变时间（距当天0点分钟数，盘前为负值）
     */
    public short minutes = 0;
    /**
     * 绝对时间
     */
    public int time = 0;
    /**
     * 当前价格
     */
    public double nowPrice = 0;
    /**
     * 当前现量
     */
    public long nowVol = 0;
    /**
     * 内外盘标识
     */
    public short inOutFlag = 0;
}
