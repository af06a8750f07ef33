/*
 * Holds one launcher entry as plain data: a display name, image and jump targets, a version, and a
 * validity window given as two Long values.
 */
package com.talladex.component.model;

import lombok.Data;

@Data
public class LauncherDataVo {
    /**
     * 名称
     */
    private String name;

    /**
     * 图片Url
     */
    private String imageUrl;

    /**
     * 完整的图片Url
     */
    private String fullImageUrl;

    /**
     * 跳转Url
     */
    private String jumpUrl;

    /**
     * 版本
     */
    private String version;

    /**
     * 有效起始日期
     */
    private Long beginDate;

    /**
     * 有效截止日期
     */
    private Long endDate;
}
