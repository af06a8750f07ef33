/*
 * Holds one community timeline entry as a plain data object with counters, text, media details,
 * author fields, an optional nested entry of the same type and a list of comments.
 */
package com.talladex.common.community.model;

import java.util.ArrayList;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, including the
 * nested entry and the comment list.
 */
@Data
public class TFCommunityTimeline {
    private int authStatus;
    private int authType;
    //用户id
    private int authorId;
    private int collect;
    private int commentNo;
    private String content;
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
    private String timingTime;
    private String title;
    private int topic;
    private String topicName;
    private int type;
    private String user;
    private String videoActivityUrl;
    private String videoLabel;
    private String videoUrl;
    private int videoWidth;
    private int videoHeight;
    private String videoFirstImageUrl;
    /**
     * Because this field has the same type, the generated equals, hashCode and toString recurse
     * into it, and a chain that loops back to an ancestor would recurse without end.
     */
    private TFCommunityTimeline timeline;
    private ArrayList<TFCommunityComments> comments;
}
