/*
 * Plain data record for one community message, with ids, text, author display details, read state
 * and linked resource and timeline values. Lombok's @Data generates its accessors, equals,
 * hashCode and toString.
 */
package com.talladex.common.community.model.message;

import lombok.Data;

/**
 * 消息实体
 */
@Data
public class TFCommunityMessage {
    private int actorId;
    private int authStatus;
    private int authType;
    private String categoryName;
    private String createTime;
    private int custId;
    private int follow;
    private String headImgUrl;
    private int id;
    private String jumpUrl;
    private String msgContent;
    private int msgRead;
    private String msgSummary;
    private String msgTime;
    private String msgTitle;
    private int msgType;
    private String nickName;
    private String pageTitle;
    private String requestId;
    private String resourceContent;
    private int resourceId;
    private int resourceType;
    private String taskId;
    private String timelineContent;
    private int timelineId;
}
