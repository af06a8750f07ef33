/*
 * Holds one package entitlement as listed in TFQuoteL2Response.powers; Lombok @Data generates
 * getters, setters, equals, hashCode and toString for the fields.
 */
package com.talladex.quote.level2.model;

import lombok.Data;

@Data
public class TFQuoteL2Info {
    /**
     * 购买时间
     */
    public String createTime;

    /**
     *  到期时间
     */
    public String endTime;

    /**
     * 更新时间
     */
    public String updateTime;

    /**
     * 用户ID
     */
    public int custId;

    /**
     *  行情类型
     */
    public int hqType;

    /**
     * 套餐ID
     */
    public int id;

    /**
     * 套餐类型
     */
    public int packType;

    /**
     * 剩余天数
     */
    public int days;


}
