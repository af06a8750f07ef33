/*
 * Lombok @Data holder for waterfall post fields: a URL, a date range, topic, stock and customer
 * ids, and read, like, comment and collect counts; being Serializable, it can be written with Java
 * serialization.
 */
package com.talladex.component.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class UnitWaterfallVo implements Serializable {

    private String timelineUrl;
    private String startDate;
    private String endDate;
    private int topicId;
    private String stock;
    private int custId;
    private int readNum;
    private int likeNum;
    private int commentNum;
    private int collectNum;

}
