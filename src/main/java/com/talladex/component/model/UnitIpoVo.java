/*
 * Plain Lombok @Data bean holding one stock entry's name, code, description and image fields.
 */
package com.talladex.component.model;

import lombok.Data;

@Data
public class UnitIpoVo {
    private int unitId;
    private String stockName;
    private String stockCode;
    private int setCode;
    private String stockDesc;
    private String stockImage;
    private int idx;
}
