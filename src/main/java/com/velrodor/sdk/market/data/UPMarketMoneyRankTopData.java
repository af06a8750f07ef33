package com.velrodor.sdk.market.data;

public final class UPMarketMoneyRankTopData {
    public double rankValue = 0.0;
    public short setCode = (short) 0;
    public String code = null;
}
