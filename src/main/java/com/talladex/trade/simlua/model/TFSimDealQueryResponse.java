/*
 * Lombok data holder that pairs an error record with a list of deal query entries.
 */
package com.talladex.trade.simlua.model;

import java.util.ArrayList;

import lombok.Data;

@Data
public class TFSimDealQueryResponse {
    private TFSimErrorInfo error;
    private ArrayList<TFSimDealQueryInfo> vList;
}
