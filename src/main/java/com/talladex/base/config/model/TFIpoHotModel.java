/*
 * Holds one IPO entry; the fields are public, so direct access and Lombok accessors read the same
 * values.
 */
package com.talladex.base.config.model;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode
public class TFIpoHotModel {
    public String stockCode;//股票代码
    public String stockName;//股票名称
    public String stockImage;//新股发行图
    public long beginDate;
    public long endDate;//截止时间
    public String jumpUrl;//跳转链接
    public String desc;
}
