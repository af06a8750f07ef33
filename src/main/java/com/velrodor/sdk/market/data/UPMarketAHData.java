package com.velrodor.sdk.market.data;

public final class UPMarketAHData {
    public double premiumRate = 0.0;
    public AHItem aItem = null;
    public AHItem hItem = null;

    public static final class AHItem {
        public short setCode = (short) 0;
        public String code = null;
        public String name = null;
        public double nowPrice = 0.0;
        public double changeRatio = 0.0;
        public double changeValue = 0.0;
    }
}
