/*
 * Lombok @Data holder for one stock entry: code, setCode, index, period and four int is* values.
 */
package com.talladex.component.model;

import lombok.Data;

@Data
public class UnitStockVo {

    private String stockCode;
    private int setCode;
    private int idx;
    private String period;
    private int isValue;
    private int isRange;
    private int isAmount;
    private int isKline;

}
