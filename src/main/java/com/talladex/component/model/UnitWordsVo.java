/*
 * Lombok @Data holder for a text unit: content, jump link and description, version, and two int
 * login values.
 */
package com.talladex.component.model;

import lombok.Data;

/**
 * 描述:文案，单元项
 */
@Data
public class UnitWordsVo {

    private String content;
    private String jumpUrl;
    private String jumpDesc;
    private String version;
    private int ucLogin;
    private int tradeLogin;

}
