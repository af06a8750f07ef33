package com.zenbenia.data.common.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * A monitored (conditional) order to insert.
 */
@Getter
@Setter
public class MonitorOrderInsert {
    private String contractNo;
    private double priceMax1;
    private double priceMin1;
    private double growthWidthMax;
    private double growthWidthMin;
}
