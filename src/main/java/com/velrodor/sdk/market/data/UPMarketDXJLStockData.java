package com.velrodor.sdk.market.data;

public final class UPMarketDXJLStockData {
    public short setCode = (short) 0;
    public String code = null;
    public String name = null;
    public double nowPrice = 0.0;
    public double changeRatio = 0.0;
    public double orderHands = 0.0;
    public int orderTime = 0;
    public int orderType = 0;
    public int orderNum = 0;
}
