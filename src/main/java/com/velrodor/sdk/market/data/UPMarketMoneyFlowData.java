package com.velrodor.sdk.market.data;

public final class UPMarketMoneyFlowData {
    public double superIn = 0.0;
    public double superOut = 0.0;
    public double bigIn = 0.0;
    public double bigOut = 0.0;
    public double midIn = 0.0;
    public double midOut = 0.0;
    public double smallIn = 0.0;
    public double smallOut = 0.0;
}
