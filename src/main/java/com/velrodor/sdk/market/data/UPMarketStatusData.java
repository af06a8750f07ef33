package com.velrodor.sdk.market.data;

public final class UPMarketStatusData {
    public long marketTime = 0L;
    public int tradeStatus = 0;
}
