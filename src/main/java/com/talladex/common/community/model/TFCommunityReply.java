/*
 * Holds one comment or reply record as plain data; Lombok @Data generates its getters, setters,
 * equals, hashCode and toString.
 */
package com.talladex.common.community.model;

import lombok.Data;

/**
 * 评论/回复内容的实体类
 */

@Data
public class TFCommunityReply {
    /**
     * Numeric fields are primitive ints, so an absent value reads as 0 rather than null.
     */
    private int authStatus;
    private int authType;
    private int commentId;
    private int commentNo;
    private int commentType;
    private String content;
    private String createTime;
    private int custId;
    private String headimgurl;
    private int id;
    private int like;
    private int likeNo;
    private String nickName;
    private int orgCommentId;
    private String releaseAccount;
    private int releaseType;
    private int resourceId;
    private int resourceType;
    private int state;
    private String ticket;
    private String timingTime;
    private int topic;
    private String user;
}
