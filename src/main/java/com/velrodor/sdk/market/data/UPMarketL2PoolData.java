package com.velrodor.sdk.market.data;

public final class UPMarketL2PoolData {
    public short setCode = (short) 0;
    public String code = null;
    public String name = null;
    public double nowPrice = 0.0;
    public double changeRatio = 0.0;
    public PoolItem buyItem = null;
    public PoolItem sellItem = null;

    public static final class PoolItem {
        public int dealNum = 0;
        public double dealAmount = 0.0;
        public long dealVol = 0L;
    }
}
