/*
 * Carries one topic entry's text, author, timestamps and numeric state, with Lombok @Data
 * generating the accessors.
 */
package com.talladex.common.community.model.hot;

import lombok.Data;

@Data
public class TFHotTopicResponse {
    private String content;

    private String createBy;

    private String createTime;

    private int id;

    private int state;

    private String ticket;

    private int timelineNo;

    private String title;
}
