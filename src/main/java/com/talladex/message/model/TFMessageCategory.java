/*
 * Holds one message category with its name, icon URL, ID, unread count and messages, plus a Gson
 * type token and a shallow copy.
 */
package com.talladex.message.model;

import com.google.gson.reflect.TypeToken;
import logging.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;

import lombok.Data;

/**
 * 消息类型数据Bean，对应一条消息分类数据
 */
@Data
public class TFMessageCategory implements Cloneable{

    private final String TAG = TFMessageCategory.class.getSimpleName();

    /*消息分类名字*/
    private String name;

    /*消息类型图标url*/
    private String img;

    /*消息分类ID*/
    private int categoryId;

    /*未读消息数量*/
    private int unread;

    /*消息内容*/
    private ArrayList<TFMessage> msgs;

    /**
     * The anonymous TypeToken subclass captures TFMessageCategory as a Type for Gson
     * deserialization.
     */
    public static Type getClassType(){
        Type type = new TypeToken<TFMessageCategory>(){}.getType();
        return type;
    }

    /**
     * Shallow copy: the clone shares the same msgs list with the original. Returns null after
     * logging if cloning fails.
     */
    @Override
    public TFMessageCategory clone(){
        try {
            return (TFMessageCategory)super.clone();
        }catch (CloneNotSupportedException e){
            Logger.error(TAG,"CloneNotSupportedException:" + e.getMessage());
            return null;
        }
    }
}
