/*
 * Lombok @Data holder for a stock group unit: name, description, ordering index, background image,
 * jump link and its GroupStockVo list.
 */
package com.talladex.component.model;

import java.util.ArrayList;

import lombok.Data;

/**
 * 描述:股票组，单元项
 */
@Data
public class UnitStockGroupVo {

    private String groupName;
    private String groupDesc;
    private int idx;
    private String bgImg;
    private String jumpUrl;
    private String jumpDesc;
    private ArrayList<GroupStockVo> stocks;

}
