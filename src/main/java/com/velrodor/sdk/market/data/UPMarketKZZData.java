package com.velrodor.sdk.market.data;

public final class UPMarketKZZData {
    public double zgPrice = 0.0;
    public int startDate = 0;
    public int endDate = 0;
}
