/*
 * Plain Lombok @Data bean pairing an information type code with its URL.
 */
package com.talladex.component.model;

import lombok.Data;

@Data
public class UnitInformationVo {
    private int infoType;
    private String infoUrl;
}
