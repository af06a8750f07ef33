/*
 * Holds one community comment with author, content, like counts and resource links; Lombok's @Data
 * generates the accessors.
 */
package com.talladex.common.community.model;

import lombok.Data;

@Data
public class TFCommunityComments {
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
    private String topic;
    private String user;
    /**
     * Starts false; for a boolean named isMore, Lombok generates the getter isMore() and the
     * setter setMore().
     */
    private boolean isMore = false;
}
