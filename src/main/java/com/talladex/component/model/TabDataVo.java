/*
 * Describes one tab: its title, description, sort position, version, login requirements, update
 * time and module list.
 */
package com.talladex.component.model;

import java.util.ArrayList;

import lombok.Data;

/**
 * Both login requirements are int flags, and units has no initializer, so it stays null until set.
 */
@Data
public class TabDataVo {

    /**
     * 页签ID
     */
    private int id;

    /**
     * 页签标题
     */
    private String tabTitle;

    /**
     * 页签描述
     */
    private String tabDesc;

    /**
     * 排序位置
     */
    private int idx;

    /**
     * 版本号
     */
    private String version;

    /**
     * 是否需要帐号登录才能展示
     */
    private int ucLogin;

    /**
     * 是否需要交易登录才能展示
     */
    private int tradeLogin;

    /**
     * 更新时间
     */
    private String updateTime;

    /**
     * 模块信息列表
     */
    private ArrayList<UnitDataVo> units;
}
