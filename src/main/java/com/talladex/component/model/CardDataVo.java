/*
 * Lombok @Data generates accessors, equals, hashCode and toString for one card. The card holds a
 * title, description, type and style, a background image and a jump link with its label. It also
 * carries nested tab and unit lists.
 */
package com.talladex.component.model;

import java.util.ArrayList;

import lombok.Data;

@Data
public class CardDataVo {

    private int id;

    /**
     * 标题
     */
    private String cardTitle;

    /**
     * 描述
     */
    private String cardDesc;

    /**
     * 类型
     */
    private int cardType;

    private int cardStyle;

    /**
     * 索引
     */
    private int idx;

    /**
     * 背景图片
     */
    private String bgImg;

    /**
     * 地址
     */
    private String jumpUrl;
    /**
     * 跳转描述
     */
    private String jumpDesc;
    /**
     * 版本
     */
    private String version;

    private int ucLogin;

    private int tradeLogin;

    private String updateTime;

    /**
     * 标签
     */
    private ArrayList<TabDataVo> tabs;


    /**
     * 单元列表
     */
    private ArrayList<UnitDataVo> units;

}
