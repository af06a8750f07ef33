/*
 * Holds one reporting period's assets, liabilities, asset-liability ratio, date labels and display
 * flags. Lombok generates the accessors, and withUnit(boolean) is an extra setter for the unit
 * flag.
 */
package com.talladex.quote.activity.stock_detail.view;

import lombok.Data;

@Data
public class TFAssetCharInfo {
    private double assets;
    private double liabilities;
    private double assetliabilityRatio;
    private String reportDate;
    private String date;
    private boolean withUnit = true; // 为 true 时按金额自动换算单位
    private boolean isUs = false;

    public void withUnit(boolean withUnit) {
        this.withUnit = withUnit;
    }
}
