/*
 * Carries one dividend record; every field, including the F-prefixed columns, stays an unparsed
 * String.
 */
package com.talladex.quote.usstockinfo.model;

import lombok.Data;

@Data
public class TFUsDividend {

    private String F001D;
    private String F003N;
    private String F004V;
    private String F005D;
    private String F006D;
    private String lastUpdateTime;
    private String market;
    private String secucode;
}
