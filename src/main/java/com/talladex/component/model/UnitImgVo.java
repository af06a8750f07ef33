/*
 * Holds an image unit's fields as a plain Lombok @Data bean.
 */
package com.talladex.component.model;

import lombok.Data;

@Data
public class UnitImgVo {

    private String imgUrl;
    private String jumpUrl;
    private String version;
    private int ucLogin;
    private int tradeLogin;
}
