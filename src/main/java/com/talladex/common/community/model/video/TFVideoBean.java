/*
 * Holds one video entry as a mutable bean: author details, counters, flags, comments and a nested
 * bean of the same type, with accessors, equals, hashCode and toString generated by Lombok's
 * @Data.
 */
package com.talladex.common.community.model.video;

import com.talladex.common.community.model.TFCommunityComments;

import java.util.ArrayList;

import lombok.Data;

@Data
public class TFVideoBean {

    private String activityUrlName;

    private int authStatus;

    private int authType;

    private int authorId;

    private int collect;

    private int collectNo;

    private int commentNo;

    private ArrayList<TFCommunityComments> comments;

    private String content;

    private String createTime;

    private int follow;

    private int forward;

    private int forwardNo;

    private String headimgurl;

    private int id;

    private String images;

    private String jumpName;

    private String jumpUrl;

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

    /**
     * Nests another bean of this type, and the generated equals, hashCode and toString descend
     * into it, so a timeline chain must end in null and never loop back.
     */
    private TFVideoBean timeline;

    private String timingTime;

    private String title;

    private int topic;

    private String topicName;

    private int type;

    private String user;

    private int videoActivityUrl;

    private String videoLabel;

    private String videoUrl;

    private String coverPicture;

}
