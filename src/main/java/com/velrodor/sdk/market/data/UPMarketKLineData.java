package com.velrodor.sdk.market.data;

public final class UPMarketKLineData {
    public double openPrice = 0.0;
    public double highPrice = 0.0;
    public double lowPrice = 0.0;
    public double closePrice = 0.0;
    public double dealAmount = 0.0;
    public long dealVol = 0L;
    public double settlementPrice = 0.0;
    public long afterDealVol = 0L;
    public double afterDealAmount = 0.0;
    public long afterDealNum = 0L;
    public int date = 0;
    public short minutes = (short) 0;
    public double swingRatio = 0.0;
    public double turnoverRate = 0.0;
}
