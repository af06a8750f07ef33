/*
 * Lombok @Data holder pairing a unit id with a style id and version.
 */
package com.talladex.component.model;

import lombok.Data;

@Data
public class UnitStyleVo {

    private int unitId;
    private int styleId;
    private String version;

}
