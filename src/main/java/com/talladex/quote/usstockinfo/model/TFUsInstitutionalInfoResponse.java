/*
 * One page of TFUsInstitutionaInfo records with paging counts; Lombok @Data supplies the
 * accessors.
 */
package com.talladex.quote.usstockinfo.model;

import java.util.ArrayList;

import lombok.Data;

@Data
public class TFUsInstitutionalInfoResponse {

    private ArrayList<TFUsInstitutionaInfo> data;
    private int dataTotal;
    private int pageNum;
    private int pageSize;
    private int pageTotal;

}
