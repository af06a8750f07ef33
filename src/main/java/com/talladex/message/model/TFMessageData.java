/*
 * Wraps a list of messages, with the total count stored separately from the list's own size.
 */
package com.talladex.message.model;

import java.util.ArrayList;

import lombok.Data;

/**
 * 消息列表数据Bean
 */
@Data
public class TFMessageData implements Cloneable{

    private final String TAG = TFMessageData.class.getSimpleName();

    /*消息总数*/
    private int total;

    /*消息内容列表*/
    private ArrayList<TFMessage> list;
}
