/*
 * Holds one flow record, where the four net figures are doubles while price and change stay
 * Strings.
 */
package com.talladex.quote.usstockinfo.model;

import lombok.Data;

@Data
public class TFUsFlow {

    private String change;
    private String changeL;
    private String code;
    private String date;
    private String market;
    /**
     * These are primitive doubles defaulting to 0.0, so an absent value reads as zero.
     */
    private double netBigIn;
    private double netFlow;
    private double netMidIn;
    private double netSmlIn;
    private String price;
}
