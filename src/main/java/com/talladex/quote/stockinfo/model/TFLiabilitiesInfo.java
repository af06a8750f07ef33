/*
 * Plain data holder for one report; Lombok's @Data generates its accessors, equals and toString.
 */
package com.talladex.quote.stockinfo.model;

import lombok.Data;

@Data
public class TFLiabilitiesInfo {
    private double assets;
    private double liabilities;
    private double assetliabilityRatio;
    private String reportDate;
    private String infoSource;
}
