/*
 * Holds one report period's per-share and ratio figures, its period labels and its report date;
 * Lombok @Data generates the accessors.
 */
package com.talladex.quote.stockinfo.model;

import lombok.Data;

@Data
public class TFIndicatorsInfo {
    private double eps;
    private double grossMargin;
    private double netInterestRate;
    private double roa;
    private double roe;
    private double flowSpeVel;
    private double quickRatio;
    private double netAssetPS;
    private String periodDesc;
    private String periodMark;
    private String reportDate;
}
