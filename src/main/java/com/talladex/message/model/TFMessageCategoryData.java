/*
 * Wraps the list of message categories, each carrying its own unread count and messages.
 */
package com.talladex.message.model;

import java.util.ArrayList;

import lombok.Data;

/**
 * 消息类型列表数据Bean
 */
@Data
public class TFMessageCategoryData implements Cloneable{

    private final String TAG = TFMessageCategoryData.class.getSimpleName();

    private ArrayList<TFMessageCategory> msgs;
}
