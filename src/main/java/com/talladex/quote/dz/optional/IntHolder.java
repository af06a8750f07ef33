/*
 * A box holding one int; loadHoldStocks uses it to count search answers.
 */
package com.talladex.quote.dz.optional;

public class IntHolder {
    public int value;

    public IntHolder(int v) {
        this.value = v;
    }
}
