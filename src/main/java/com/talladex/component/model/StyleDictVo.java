/*
 * Plain data holder for one style dictionary entry, tied to a module type and a version.
 */
package com.talladex.component.model;

import lombok.Data;

@Data
public class StyleDictVo {

    /**
     * 样式ID
     */
    private int id;

    /**
     * 模块类型
     */
    private int unitSubType;

    /**
     * 样式描述
     */
    private String styleDesc;

    /**
     * 版本号
     */
    private String version;
}
