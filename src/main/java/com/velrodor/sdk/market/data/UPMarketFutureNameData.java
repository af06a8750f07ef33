package com.velrodor.sdk.market.data;

public final class UPMarketFutureNameData {
    public short type = (short) 0;
    public String name = null;

    public UPMarketFutureNameData(short type, String name) {
        this.type = type;
        this.name = name;
    }
}
