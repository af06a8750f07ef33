/*
 * Describes one ETF holding record in plain String fields, with accessors generated by Lombok
 * @Data.
 */
package com.talladex.quote.usstockinfo.model;

import lombok.Data;

@Data
public class TFUsEtfHold {

    private String F001V;
    private String F003N;
    private String F004N;
    private String code;
    private String lastUpdateTime;
    private String market;
    private String secuType;
    /**
     * Each record carries two code/market pairs: etfcode and etfmarket beside code and market.
     */
    private String etfcode;
    private String etfmarket;
}
