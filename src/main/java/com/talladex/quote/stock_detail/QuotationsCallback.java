/*
 * Hands a loaded list of Quotation objects to a listener.
 */
package com.talladex.quote.stock_detail;

import java.util.List;

import net.valvarex.quote.sdk.entity.Quotation;

public interface QuotationsCallback {
    void onQuotationsLoaded(List<Quotation> quotations);
}
