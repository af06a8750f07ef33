/*
 * Holds one page of industry records with paging counts; Lombok @Data generates accessors.
 */
package com.talladex.quote.usstockinfo.model;

import java.util.ArrayList;

import lombok.Data;

@Data
public class TFUsIndustryResponse {

    private ArrayList<TFUsIndustry> data;
    private int dataTotal;
    private int pageNum;
    private int pageSize;
    private int pageTotal;

}
