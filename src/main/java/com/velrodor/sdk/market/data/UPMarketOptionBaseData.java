package com.velrodor.sdk.market.data;

public final class UPMarketOptionBaseData {
    public int underlyingMarket = 0;
    public int setCode = 0;
    public String code = null;
    public String contractType = null;
    public int leftDays = 0;
    public String underlyingCode = null;
    public int endDate = 0;
    public double exercisePrice = 0.0;
    public short callOrPut = (short) 0;
    public String name = null;
    public String underlyingName = null;
    public short optionType = (short) 0;
    public int contractMutiplierUnit = 0;
    public int exerciseDate = 0;
    public double preClosePrice = 0.0;
    public double preSettlPrice = 0.0;
    public double limitUpPrice = 0.0;
    public double limitDownPrice = 0.0;
    public int roundLot = 0;
    public double tickSize = 0.0;
    public short tradeFlag = (short) 0;
    public short tradePhase = (short) 0;
    public short expireStatus = (short) 0;
    public short changeStatus = (short) 0;
}
