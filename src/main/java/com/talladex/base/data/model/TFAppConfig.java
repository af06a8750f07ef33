/*
 * Holds one app's settings: organisation number, channel codes, protocol links, feature switches
 * and a raw trade-module block. Gson can read it through the type from getClassType, and clone
 * gives a shallow copy that shares reference fields with the source.
 */
package com.talladex.base.data.model;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import logging.Logger;
import lombok.Data;

import java.lang.reflect.Type;

/**
 * Lombok generates the getters, setters, equals, hashCode and toString for every field below.
 */
@Data
public class TFAppConfig implements Cloneable {

    private final static String TAG = TFAppConfig.class.getSimpleName();

    private int org;//机构编号
    private String appName;//app名称
    private String bottomMenuFunction;//底部菜单功能
    private String serviceTelephone;//app服务电话
    private boolean oneKeyLogin;//app是否支持运营商一键登录
    private boolean simOpen;//模拟交易开关
    private boolean analyticsOpen;//app第三方统计开关
    private boolean stockUserAuth;//app开户是否需要进行美国证券用户的验证
    private String appCancelDesc;//app注销准备文档

    private String channelCode; //行情/交易/登录模块渠道（默认）
    private String channelCodeHS; //沪深行情渠道
    private String channelCodeFind; //发现渠道
    private String channelCodeTradeLogin; //交易登录渠道
    private String channelCodeTrade; //交易渠道
    private String channelCodeQuote; //一键登录行情渠道
    private String channelCodeQuoteOptional; //行情渠道
    private String channleCodeFinance; //融资融券交易渠道

    private String serviceProtocolUrl;//app用户服务协议地址
    private String privacyProtocolUrl;//app用户隐私协议地址
    private String quoteProtocolUrl;//港股行情协议
    private String usQuoteProtocolUrl;//美股行情协议
    private String wxOfficial;//微信公众号

    /**
     * Left as an untyped Gson tree so its shape can vary without changing this class.
     */
    private JsonElement tradeFunction; //交易模块
    private int quoteSupplier;  //港股行情渠道供应商
    private String dzQuoteIp; //港股行情IP

    /**
     * The anonymous TypeToken subclass captures the generic type at runtime, so the Gson type can
     * be passed wherever a Type is needed.
     */
    public static Type getClassType() {
        return new TypeToken<TFAppConfig>() {
        }.getType();
    }

    @Override
    public TFAppConfig clone() {
        TFAppConfig tfAppConfig = null;
        try {
            // Object.clone copies fields shallowly, so the clone shares the same tradeFunction
            // tree and string instances as the source.
            tfAppConfig = (TFAppConfig) super.clone();
        } catch (CloneNotSupportedException e) {
            // On failure the error is only logged, and the method returns null.
            Logger.error(TAG, "CloneNotSupportedException:" + e.getMessage());
        }
        return tfAppConfig;
    }
}
