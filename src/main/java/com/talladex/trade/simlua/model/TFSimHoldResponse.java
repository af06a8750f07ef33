/*
 * Lombok data holder that pairs an error record with a list of holding entries.
 */
package com.talladex.trade.simlua.model;

import java.util.ArrayList;

import lombok.Data;

@Data
public class TFSimHoldResponse {
    private TFSimErrorInfo error;
    private ArrayList<TFSimHoldingInfo> vList;
}
