/*
 * A box holding one boolean whose public field can be changed in place.
 */
package com.talladex.quote.dz.optional;

public class BooleanHolder {
    public boolean value;

    public BooleanHolder(boolean v) {
        this.value = v;
    }
}
