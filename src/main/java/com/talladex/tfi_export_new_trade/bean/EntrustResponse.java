/*
 * Lombok @Data generates the getters, setters, equals, hashCode and toString for these
 * order-result fields.
 */
package com.talladex.tfi_export_new_trade.bean;

import lombok.Data;

/** 委托结果 */
@Data
public class EntrustResponse {

    private int branchNo;
    /** 委托编号 */
    private String entrustNo;
    /** 备注 */
    private String entrustRemark;
    /** 交易所 */
    private String exchangeType;
    /** 初始化日期 */
    private int initDate;
    /** 策略单子 */
    private String strategyStr;
}
