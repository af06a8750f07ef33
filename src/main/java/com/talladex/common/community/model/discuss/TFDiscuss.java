/*
 * Mutable data holder with no logic of its own: Lombok's @Data generates getters, setters, equals,
 * hashCode and toString for every field, and one field nests a TFCommunityTimeline.
 */
package com.talladex.common.community.model.discuss;

import com.talladex.common.community.model.TFCommunityTimeline;

import lombok.Data;

/**
 * The generated equals and hashCode compare every field, including the nested timeline, so two
 * instances match only when all values agree.
 */
@Data
public class TFDiscuss {
    private int authStatus;
    private int authType;
    private int authorId;
    private int collect;
    private int collectNo;
    private int commentNo;
    private String content;
    /**
     * Times are kept as plain Strings and are neither parsed nor checked here.
     */
    private String createTime;
    private int follow;
    private int forward;
    private int forwardNo;
    private String headimgurl;
    private int id;
    private String images;
    private int like;
    private int likeNo;
    private String nickName;
    private int readNo;
    private String releaseAccount;
    private String releaseTime;
    private int releaseType;
    private int shareNo;
    private int state;
    private String ticket;
    private TFCommunityTimeline timeline;
    private String timingTime;
    private String title;
    private int topic;
    private String topicName;
    private int type;
    private String user;
}
