/*
 * Holds a token string, an rd value and the customer id.
 */
package com.talladex.quote.level2.model;

import lombok.Data;

@Data
public class TFQuoteL2Token {
    public String token;
    public String rd;
    public int custId;
}
