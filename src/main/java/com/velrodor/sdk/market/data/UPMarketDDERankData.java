package com.velrodor.sdk.market.data;

public final class UPMarketDDERankData {
    public double nowPrice = 0.0;
    public double changeRatio = 0.0;
    public double turnoverRate = 0.0;
    public double ddx = 0.0;
    public double ddy = 0.0;
    public double ddz = 0.0;
    public double ddf = 0.0;
    public double ddx5Day = 0.0;
    public double ddy5Day = 0.0;
    public double ddx60Day = 0.0;
    public double ddy60Day = 0.0;
    public short setCode = (short) 0;
    public String code = null;
    public String name = null;
}
