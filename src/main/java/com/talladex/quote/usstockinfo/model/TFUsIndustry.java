package com.talladex.quote.usstockinfo.model;

import lombok.Data;

/**
 * 腾安数据义投美股和中登板块一致查询表
 */
@Data
public class TFUsIndustry {
    //主键id
    private int id;
    //腾安编码
    private String industryCode;
    //腾安板块名称
    private String industryName;
    //板块类型：1:行业板块；2:概念板块；3:地域板块
    private String type;
   //板块类型名称
    private String typeName;
   //中登编码
    private String ztIndustryCode;
}
