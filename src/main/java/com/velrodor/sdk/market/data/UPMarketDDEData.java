package com.velrodor.sdk.market.data;

public final class UPMarketDDEData {
    public int time = 0;
    public UPMarketMoneyFlowData amountItem = null;
    public UPMarketMoneyFlowData volItem = null;
    public UPMarketMoneyFlowData numItem = null;
}
