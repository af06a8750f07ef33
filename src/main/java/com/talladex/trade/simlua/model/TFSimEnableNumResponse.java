/*
 * Lombok data holder that pairs an error record with an integer maximum quantity.
 */
package com.talladex.trade.simlua.model;

import lombok.Data;

@Data
public class TFSimEnableNumResponse {
    private TFSimErrorInfo error;
    private int maxQty;
}
