package com.talladex.common.community.model.discuss;

import lombok.Data;

/**
 * One of the newest discussions, as the discussion head shows it: title, timeline count and id.
 */
@Data
public class TFDiscussNewResponse {
    private String content;
    private String createBy;
    private String createTime;
    private int id;
    private int state;
    private String ticket;
    private int timelineNo;
    private String title;
}
