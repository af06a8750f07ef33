package com.talladex.component.model;

import lombok.Data;

@Data
public class UnitFundManagerVo {
    // 基金管理机构id
    private String orgId;
    // 基金管理机构name
    private String orgName;
    // 基金管理机构图片url
    private String imgUrl;
    // 基金管理产品状态
    private int fundType;
    // 基金管理产品fundId
    private String fundId;
    // 基金管理产品productId
    private String productId;
    // 基金管理产品简称
    private String abbrName;
    // 基金管理产品预期年化收益
    private String income;
    // 基金管理产品设定的标签字眼
    private String words;
    // idx 排序用
    private int idx;
}
