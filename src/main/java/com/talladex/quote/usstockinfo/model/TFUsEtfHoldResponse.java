/*
 * Holds one page of TFUsEtfHold records with the paging counters; Lombok @Data generates
 * accessors.
 */
package com.talladex.quote.usstockinfo.model;

import java.util.ArrayList;

import lombok.Data;

@Data
public class TFUsEtfHoldResponse {

    private ArrayList<TFUsEtfHold> data;
    private int dataTotal;
    private int pageNum;
    private int pageSize;
    private int pageTotal;
}
