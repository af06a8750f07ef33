/*
 * Pairs a record's own fields with a nested page of TFDiscuss entries; @Data generates all
 * accessors.
 */
package com.talladex.common.community.model.discuss;

import lombok.Data;

@Data
public class TFDiscussHotResponse {

    private String content;
    private String createBy;
    private String createTime;
    private int id;
    private int state;
    private String ticket;
    private int timelineNo;
    private String title;
    private TFDiscussHotPageResponse timelines;
}
