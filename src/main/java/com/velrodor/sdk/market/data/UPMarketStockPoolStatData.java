package com.velrodor.sdk.market.data;

public final class UPMarketStockPoolStatData {
    public int inNum = 0;
    public int outNum = 0;
    public int totalNum = 0;
}
