/*
 * Holds one page of split and merge records with paging counters; Lombok generates the accessors.
 */
package com.talladex.quote.usstockinfo.model;

import java.util.ArrayList;

import lombok.Data;

/**
 * 美股拆合股
 */
@Data
public class TFUsSplitMergeResponse {

    private ArrayList<TFUsSplitMerge> data;

    private int dataTotal;

    private int pageNum;

    private int pageSize;

    private int pageTotal;
}
