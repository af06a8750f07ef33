package com.talladex.quote.fragment.list;

import net.valvarex.quote.sdk.entity.Quotation;

/**
 * AH股列表项
 */
public class AhItem {

    /**
     * A股
     */
    public Quotation aShare;

    /**
     * AH比例
     */
    public double ahRate;

    /**
     * H股
     */
    public Quotation hkShare;
}
