package com.talladex.quote.usstockinfo.api;

/**
 * FinanceApi request for finance/mainIndicators that carries only secuCode and setCode, so it
 * sends no paging, time or type.
 */
public class MainIndicatorsApi extends FinanceApi {

    private static final String mainIndicatorsPath = "finance/mainIndicators";

    public MainIndicatorsApi(final String secuCode, final int setCode) {
        super(secuCode, setCode);
    }

    @Override
    protected String getEndpoint() {
        return mainIndicatorsPath;
    }
}
