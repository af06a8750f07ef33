package com.velrodor.sdk.market.data;

import java.util.List;

public final class UPMarketPriceVolData {
    public List<PriceVolItem> priceVolList = null;
    public PriceVolItem maxPriceVolItem = null;

    public static final class PriceVolItem {
        public Double price = null;
        public Long volume = null;
    }
}
