package com.talladex.component.model;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class UnitDataVo {
    // 模板id
    private int id;
    // 模板title
    private String unitTitle;
    // 模板描述
    private String unitDesc;
    // 模板类型
    private int unitType;
    // 模板子类型
    private int unitSubType;
    // 模板idx
    private int idx;
    // 模板背景图片url
    private String bgImg;
    // 模板跳转url
    private String jumpUrl;
    // 模板跳转url描述
    private String jumpDesc;
    // 版本号
    private String version;
    // 是否需要uc登录
    private int ucLogin;
    // 是否需要交易登录
    private int tradeLogin;
    // 更新时间
    private String updateTime;
    // 标准流数据
    private ArrayList fills;
    // 多套带样式数据
    private List<UnitStyleVo> styles;
    // 其他模板数据
    private UnitStyleVo style;

}
