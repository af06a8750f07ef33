package com.velrodor.sdk.market.data;

public final class UPMarketTransData {
    public int time = 0;
    public double price = 0.0;
    public long dealVol = 0L;
    public boolean inOutFlag = false;
}
