package com.velrodor.sdk.market.data;

public final class UPMarketLeadSubjectData {
    public int setCode = 0;
    public String code = null;
    public String name = null;
}
