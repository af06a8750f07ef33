/*
 * Groups the string, byte, char and int codes that the trade module uses, one nested class per
 * kind of code. The classes hold only constants; code such as the confirm dialog compares incoming
 * values against them, for example a direction byte against EntrustBS.BUY.
 */
package com.talladex.trade.api.model;

/**
 * 交易模块使用到的参数类型列表
 */

public class TFTradeType {

    /**
     * Account type codes are one-character strings, compared as strings rather than bytes.
     */
    public static final String MARGIN_ACCOUNT_TYPE = "M"; // 两融账户
    public static final String CASH_ACCOUNT_TYPE = "0"; // 现金账户

    /**
     * 交易所类型
     */
    public static class MarketType {

        public static final String HK = "K";

        public static final String USD = "P";

        public static final String ALL = "";

        public static final String SH_HK = "t";

        public static final String SZ_HK = "v";

        /**
         * Joins SH_HK and SZ_HK with an underscore, to stand for both markets together.
         */
        public static final String SH_SZ_HK = "t_v";
    }

    /**
     * 委托属性
     */
    public static class EntrustProp {
        /**
         * LIMIT_US_A has the same value, 0x30, as EntrustType.TRADE and CurrencyType.CURRENCY_RMB,
         * so a byte alone does not say which group it came from.
         */
        public static final byte LIMIT_US_A = 0x30;

        public static final byte BID = 0x64;

        public static final byte ENHANCE_LIMIT = 0x65; // 增强限价委托

        public static final byte BID_LIMIT = 0x67; // 竞价限价委托

        public static final byte LIMIT = 0x68; // 限价单

        public static final byte SPECIAL_LIMIT = 0x6a; // 特别限价单
    }

    /**
     * 买卖方向
     */
    public static class EntrustBS {

        public static final byte BUY = 0x31; // 买

        public static final byte SELL = 0x32; // 卖
    }

    /**
     * 委托方类型
     */
    public static class EntrustType {

        public static final byte TRADE = 0x30; // 普通交易

        public static final byte QUERY = 0x31; // 普通查询

        public static final byte CANCEL = 0x32; // 撤销委托

        public static final byte SUPPLEMENT = 0x33; // 补单

        public static final byte MODIFY = 0x42; // 委托改单
    }

    /**
     * 查询方向
     */
    public static class QueryDirection {
        /**
         * Declared as char, so these compare with char values, not with the byte constants
         * elsewhere in this class.
         */
        public static final char DIRECTION_REVERSE = 0x30;
        public static final char DIRECTION_POSITIVE = 0x31;
    }

    /**
     * 币种
     */
    public static class CurrencyType {

        /**
         * Currency codes are bytes, the same type as TFTradeStock.moneyType.
         */
        public static final byte CURRENCY_RMB = 0x30; // 人民币

        public static final byte CURRENCY_US = 0x31; // 美元

        public static final byte CURRENCY_HK = 0x32; // 港币
    }

    /**
     * 发送验证码的类型
     */
    public static class SMSVerifyType {
        /**
         * 校验手机号
         */
        public static final int CHECK_PHONE = 5;

        /**
         * 找回账号
         */
        public static final int FIND_ACCOUNT = 3;

        /**
         * 修改交易密码
         */
        public static final int MODIFY_TRADE_PASS = 2;

        /**
         * 重置交易密码
         */
        public static final int RESET_TRADE_PASSWORD = 8;

        /**
         * 发送账号
         */
        public static final int SEND_ACCOUNT = 4;

        /**
         * 重置密码
         */
        public static final int RESET_USER_PASS = 7;

        /**
         * 新用户注册
         */
        public static final int NEW_USER_REGISTER = 6;

        /**
         * 修改手机号(旧号码)
         */
        public static final int MODIFY_USER_PHONE_NUMBER_OLD = 9;

        /**
         * 修改手机号(新号码)
         */
        public static final int MODIFY_USER_PHONE_NUMBER_NEW = 10;

        /**
         * 二次确认
         */
        public static final int SMST_DOUBLECHECK = 12;
    }
}
