/*
 * Holds a list of TFUsMainIndicators in data, plus four int paging fields.
 */
package com.talladex.quote.usstockinfo.model;

import java.util.ArrayList;

import lombok.Data;

@Data
public class TFUsMainIndicatorsResponse {
    private ArrayList<TFUsMainIndicators> data;
    /**
     * These int fields read zero when never set.
     */
    private int dataTotal;
    private int pageNum;
    private int pageSize;
    private int pageTotal;
}
