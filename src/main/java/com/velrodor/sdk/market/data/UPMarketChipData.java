package com.velrodor.sdk.market.data;

import java.util.List;

public final class UPMarketChipData {
    public int date = 0;
    public double closePrice = 0.0;
    public Chip allChip = null;
    public Chip mainChip = null;
    public ChipSimpleData gainChip = null;
    public ChipSimpleData lossChip = null;
    public double beginRegion90 = 0.0;
    public double endRegion90 = 0.0;
    public double beginRegion70 = 0.0;
    public double endRegion70 = 0.0;
    public double concenRatio90 = 0.0;
    public double concenRatio70 = 0.0;

    public static final class Chip {
        public double avgCost = 0.0;
        public double concentrationRatio = 0.0;
        public double profitRatio = 0.0;
        public double supportPrice = 0.0;
        public double pressurePrice = 0.0;
        public List<PriceVolData> priceVolList = null;
    }

    public static final class ChipSimpleData {
        public List<PriceVolData> priceVolList = null;
    }

    public static final class PriceVolData {
        public double price = 0.0;
        public double volume = 0.0;
    }
}
