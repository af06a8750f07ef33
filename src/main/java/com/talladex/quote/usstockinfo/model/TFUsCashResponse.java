/*
 * Holds one page of TFUsCash records with the paging counters; Lombok @Data generates accessors.
 */
package com.talladex.quote.usstockinfo.model;

import java.util.ArrayList;

import lombok.Data;

@Data
public class TFUsCashResponse {

    private ArrayList<TFUsCash> data;
    private int dataTotal;
    private int pageNum;
    private int pageSize;
    private int pageTotal;
}
