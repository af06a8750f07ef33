package com.velrodor.sdk.market.data;

import java.util.Map;

public final class UPMarketQXData {
    public short setCode = (short) 0;
    public String code = null;
    public Map<Long, ChangeItem> changeMap = null;

    public static final class ChangeItem {
        public long changeDate = 0L;
        public double cashDividend = 0.0;
        public double bonusShare = 0.0;
        public double capitalShare = 0.0;
        public double allotPct = 0.0;
        public double allotPrice = 0.0;
        public double issuePrice = 0.0;
        public double issueShareNum = 0.0;
    }
}
