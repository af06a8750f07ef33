package com.velrodor.sdk.market.data;

import java.util.List;

public final class UPMarketAuctionData {
    public boolean isRemain = false;
    public List<AuctionItem> auctionItems = null;

    public static final class AuctionItem {
        public double nowPrice = 0.0;
        public int minutes = 0;
        public int time = 0;
        public long matchVol = 0L;
        public long unmatchVol = 0L;
        public int unMatchBSFlag = 0;
    }
}
