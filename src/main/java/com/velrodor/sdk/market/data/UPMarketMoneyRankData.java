package com.velrodor.sdk.market.data;

public final class UPMarketMoneyRankData extends UPMarketBaseData {
    public FlowItem dayFlowItem = null;
    public FlowItem day3FlowItem = null;
    public FlowItem day5FlowItem = null;
    public FlowItem day10FlowItem = null;
    public FlowItem min3FlowItem = null;
    public FlowItem min5FlowItem = null;
    public FlowItem min10FlowItem = null;
    public FlowItem min30FlowItem = null;
    public FlowItem min60FlowItem = null;

    public static final class FlowItem {
        public double mainNetIn = 0.0;
        public double mainNetRatio = 0.0;
        public double retailNetIn = 0.0;
        public double retailNetRatio = 0.0;
        public double superNetIn = 0.0;
        public double superNetRatio = 0.0;
        public double bigNetIn = 0.0;
        public double bigNetRatio = 0.0;
        public double midNetIn = 0.0;
        public double midNetRatio = 0.0;
        public double smallNetIn = 0.0;
        public double smallNetRatio = 0.0;
    }
}
