/*
 * Holds one period code, its label and a performance value, via Lombok.
 */
package com.talladex.component.model;

import lombok.Data;

/**
 * 基金详情-收益数据
 */
@Data
public class FundProfitDetailVo {

    private String period;
    private String periodMsg;
    private double performance;
}
