/*
 * Report entry data holder; every field, including aimPrice and the dates, is kept as a String.
 */
package com.talladex.quote.usstockinfo.model;

import lombok.Data;

@Data
public class TFUsInfoReport {

    private String aimPrice;
    private String fileUrl;
    private String id;
    private String lastUpdateTime;
    private String publishDate;
    private String source;
    private String sratingName;
    private String title;

}
