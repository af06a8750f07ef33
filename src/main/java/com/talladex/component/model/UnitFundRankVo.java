/*
 * Holds a fund ranking unit's settings and its list of ranked funds; Lombok @Data generates the
 * accessors.
 */
package com.talladex.component.model;

import java.util.ArrayList;

import lombok.Data;

@Data
public class UnitFundRankVo {
    /**
     * 基金类型
     */
    private int fundType;
    /**
     * 收益周期
     */
    private String period;
    /**
     * 展示基金数
     */
    private int topNum;
    private ArrayList<FundRankVo> ranks;
}
