package com.talladex.message.model;

import java.io.Serializable;

import lombok.Data;

/**
 * 消息数据Bean
 */
@Data
public class TFMessage implements Serializable {

    /*消息ID*/
    public int id;

    /*消息类型*/
    public int msgType;

    /*消息分类*/
    public String categoryName;

    /*消息标题*/
    public String msgTitle;

    /*消息简述*/
    public String msgSummary;

    /*消息内容*/
    public String msgContent;

    /*页面标题*/
    public String pageTitle;

    /*跳转页面URL*/
    public String jumpUrl;

    /*消息的发送时间*/
    public long msgTime;

    /*跳转页面是否需要登录*/
    public String needLogin;

    /*是否已读*/
    public String msgRead;
}
