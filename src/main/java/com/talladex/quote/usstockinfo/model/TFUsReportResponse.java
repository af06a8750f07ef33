/*
 * Wraps a TFUsInfoReport list in data with four int paging fields; Lombok @Data adds the
 * accessors.
 */
package com.talladex.quote.usstockinfo.model;

import java.util.ArrayList;

import lombok.Data;

@Data
public class TFUsReportResponse {
    private ArrayList<TFUsInfoReport> data;
    private int dataTotal;
    private int pageNum;
    private int pageSize;
    private int pageTotal;
}
