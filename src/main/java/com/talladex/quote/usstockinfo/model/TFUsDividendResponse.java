/*
 * Holds one page of TFUsDividend records with the paging counters; Lombok @Data generates
 * accessors.
 */
package com.talladex.quote.usstockinfo.model;

import java.util.ArrayList;

import lombok.Data;

@Data
public class TFUsDividendResponse {

    private ArrayList<TFUsDividend> data;
    private int dataTotal;
    private int pageNum;
    private int pageSize;
    private int pageTotal;
}
