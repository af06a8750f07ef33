package com.velrodor.sdk.market.data;

public final class UPMarketXSBFXStockData {
    public int setCode = 0;
    public String code = null;
    public String name = null;
    public String bdCode = null;
    public short type = (short) 0;
    public double price = 0.0;
    public double lowPrice = 0.0;
    public double highPrice = 0.0;
    public int startDate = 0;
    public int endDate = 0;
    public double minVol = 0.0;
    public double maxVol = 0.0;
    public double volume = 0.0;
}
