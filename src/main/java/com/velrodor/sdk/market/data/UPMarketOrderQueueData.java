package com.velrodor.sdk.market.data;

public final class UPMarketOrderQueueData {
    public long time = 0L;
    public double price = 0.0;
    public long volume = 0L;
    public long num = 0L;
    public boolean buySellFlag = false;
    public OrderItem[] orderList = null;

    public static final class OrderItem {
        public long volume = 0L;
        public int status = 0;
    }
}
