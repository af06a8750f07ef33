/*
 * One display row: formatted cells keyed by column byte, plus the object the row was built from,
 * either an AhItem or a Quotation, with the other left null.
 */
package com.talladex.quote.fragment.list;

import com.talladex.quote.model.TFDataElement;

import java.util.HashMap;

import net.valvarex.quote.sdk.entity.Quotation;

public class QuoteRow<T> {
    /**
     * putElement overwrites a cell with the same key; getElement returns null for a column never
     * put.
     */
    private final HashMap<Byte, TFDataElement> elements = new HashMap<>();

    private AhItem source;
    private Quotation quotation;

    public void putElement(Byte key, TFDataElement element) {
        elements.put(key, element);
    }

    public TFDataElement getElement(Byte key) {
        return elements.get(key);
    }

    public AhItem getSource() {
        return source;
    }

    public Quotation getQuotation() {
        return quotation;
    }

    public QuoteRow(AhItem aShare) {
        source = aShare;
    }

    public QuoteRow(Quotation quotation) {
        this.quotation = quotation;
    }



    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String name;
}
