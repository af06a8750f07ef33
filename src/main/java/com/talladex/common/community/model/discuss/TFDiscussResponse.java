/*
 * Plain Lombok data holder for one discussion entry, nesting its timelines as a separate page
 * response object.
 */
package com.talladex.common.community.model.discuss;

import lombok.Data;

@Data
public class TFDiscussResponse {
    private String content;
    private String createBy;
    private String createTime;
    private int id;
    private int state;
    private String ticket;
    private int timelineNo;
    private String title;
    private TFDiscussMorePageResponse timelines;

}
