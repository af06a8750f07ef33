/*
 * Wraps a TFUsNotice list and four int paging fields; Lombok @Data generates the accessors.
 */
package com.talladex.quote.usstockinfo.model;

import java.util.ArrayList;

import lombok.Data;

@Data
public class TFUsNoticeResponse {
    private ArrayList<TFUsNotice> data;
    private int dataTotal;
    private int pageNum;
    private int pageSize;
    private int pageTotal;
}
