/*
 * Holds one live entry entirely as strings, including dates, links and state, with accessors,
 * equality and string form generated by Lombok @Data.
 */
package com.talladex.common.community.model.living;

import lombok.Data;

@Data
public class TFLive {
    private String content;

    private String createTime;

    private String id;

    private String liveDate;

    private String liveImg;

    private String liveLink;

    private String staff;

    private String state;

    private String title;

    private String updateTime;
}
