/*
 * Lombok data holder for an entrust reply: an error record plus the order identifier, its
 * quantities, prices and amounts.
 */
package com.talladex.trade.simlua.model;

import lombok.Data;

@Data
public class TFSimEntrustResponse {
    private TFSimErrorInfo error;
    private double matchedPrice;
    private int matchedQty;
    private String orderID;
    private double orderAmt;
    private int matchedSn;
    private int qty;
    private double price;
    private double orderFrzAmt;
}
