package com.velrodor.sdk.market.data;

public final class UPMarketXSBYYStockData {
    public int setCode = 0;
    public String code = null;
    public String name = null;
    public String bdCode = null;
    public double bdPrice = 0.0;
    public short type = (short) 0;
    public short status = (short) 0;
    public double price = 0.0;
    public int startDate = 0;
    public int endDate = 0;
    public double volume = 0.0;
    public double yjl = 0.0;
}
