package com.velrodor.sdk.market.data;

public final class UPMarketPriceOrderData {
    public PriceItem[] buyPriceList = null;
    public PriceItem[] sellPriceList = null;
    public PriceItem supportItem = null;
    public PriceItem resistanceItem = null;

    public static final class PriceItem {
        public double price = 0.0;
        public long totalVol = 0L;
        public long bigVol = 0L;
    }
}
