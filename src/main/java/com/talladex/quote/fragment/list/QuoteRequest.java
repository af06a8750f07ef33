/*
 * Mutable page bounds and sort order for one quote request.
 */
package com.talladex.quote.fragment.list;

import net.valvarex.quote.sdk.Field;

public class QuoteRequest {
    public int start;
    public int end;
    public boolean descending;
    public Field field;

    public int getRange() {
        // Example: start 5, end 25 gives 20; start 0 gives 0 whatever end is.
        if (start != 0 && end != 0 && end >= start) {
            return end - start;
        }
        return 0;
    }
}
