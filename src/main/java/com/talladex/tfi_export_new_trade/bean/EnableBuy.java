/*
 * Lombok @Data generates accessors, equals, hashCode and toString for both amounts.
 */
package com.talladex.tfi_export_new_trade.bean;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class EnableBuy {

    // 现金差额
    private BigDecimal cashAmount;
    // 可用
    private BigDecimal enableAmount;
}
