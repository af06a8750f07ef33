package com.velrodor.sdk.market.data;

import java.util.List;

public final class UPMarketStockPoolAdjustData {
    public long date = 0L;
    public int inNum = 0;
    public int outNum = 0;
    public List<AdjustItem> adjustList = null;

    public static final class AdjustItem {
        public short setCode = (short) 0;
        public String code = null;
        public String name = null;
        public int orientation = 0;
    }
}
