/*
 * Defines integer event codes grouped by thousand, string keys and labels, and a shared
 * code-to-name table. The table starts empty, so getEventName returns "" for every code until
 * initEventNames has filled it. Afterwards it still returns "" for codes that are never
 * registered: the group bases CODE_1000, CODE_2000, CODE_3000, CODE_4000 and CODE_7000, plus
 * CODE_1001 to CODE_1003, CODE_5001, CODE_5004, CODE_5006 and CODE_5008.
 */
package com.talladex.base.util;

import java.util.HashMap;
import java.util.Map;

public class EventCodes {

    public final static int CODE_1000 = 1000;
    public final static int ASSET_CARD = 1004;

    public final static int CODE_1001 = 1001;
    /**
     * Written as an offset from the group base: 1000+2 is 1002, which matches the name.
     */
    public final static int CODE_1002 = 1000+2;
    public final static int CODE_1003 = 1000+3;

    /**
     * 5015 and 5016 continue the 5000 group declared below, after CODE_5014.
     */
    public final static int LONG_ARTICLE = 5015;
    public final static int PUBLISH = 5016;

    public final static int CODE_2000 = 2000;
    public final static int NEW_STOCK_ALERT = 2000+1;
    public final static int FUNCTION_WALL = 2000+2;
    public final static int MORE = 2000+3;
    public final static int BANNER = 2000+4;
    public final static int NEWS = 2000+5;

    public final static int CODE_3000 = 3000;
    public final static int ASSET_CARD_PIC = 3000+1;
    public final static int FUNCTION_WALL_2 = 3000+2;
    public final static int MORE_2 = 3000+3;
    public final static int BANNER_2 = 3000+4;

    public final static int CODE_4000 = 4000;
    public final static int OPEN_ACCOUNT = 4001;
    public final static int FUNCTION_WALL_3 = 4002;
    public final static int MORE_3 = 4003;
    public final static int HOLD_POSITION = 4004;

    public final static int CODE_7000 = 7000;
    public final static int SETTINGS = 7001;
    public final static int MY_MARKET = 7002;
    /**
     * String constants sit between the 7000 codes; LABEL_1 to LABEL_3 are Chinese market labels
     * for Hong Kong, US and Shanghai-Shenzhen stocks.
     */
    public final static String MARKET_TYPE = "market";
    public final static int HELP_CENTER = 7003;
    public final static String LABEL_1 = "港股";
    public final static int SERVICE_PHONE = 7004;
    public final static String LABEL_2 = "美股";
    public final static String LABEL_3 = "沪深";

    public final static String HEADER_CUSTOM_ID = "x-consumer-custom-id";

    public final static String FUNCTION_KEY = "function";

    public final static String TIME_KEY = "time";
    public final static String BANNER_ID_KEY = "bannerId";
    public final static String BANNER_NAME_KEY = "bannerName";
    public final static String LIVE_ID_KEY = "liveId";
    public final static String CURRENT_PAGE_KEY = "currentPage";
    public final static String FROM_PAGE_KEY = "fromPage";

    public final static String NEWS_ID_KEY = "newsId";

    public final static int CODE_5001 = 5001;
    public final static int CODE_5002 = 5000+2;
    public final static int CODE_5003 = 5000+3;
    public final static int CODE_5004 = 5000+4;
    public final static int CODE_5005 = 5000+5;
    public final static int CODE_5006 = 5000+6;
    public final static int CODE_5007 = 5000+7;
    public final static int CODE_5008 = 5000+8;
    public final static int CODE_5009 = 5000+9;
    public final static int CODE_5010 = 5000+10;
    public final static int CODE_5013 = 5000+13;
    public final static int CODE_5014 = 5000+14;

    /**
     * Public and mutable, so entries can be added or replaced from outside as well as by
     * initEventNames.
     */
    public static Map<Integer, String> EVENT_NAMES = new HashMap<>();

    public static String getEventName(int code) {
        // Unknown codes give an empty string instead of null.
        if (EVENT_NAMES.containsKey(code)) return EVENT_NAMES.get(code);
        return "";
    }

    /**
     * Fills the table with Chinese display names. Several codes share a name; for example 5005,
     * 5007, 5009, 2004 and 3004 all map to banner. Calling it again only overwrites the same
     * entries.
     */
    public static void initEventNames() {
        EVENT_NAMES.put(CODE_5002, "猜涨跌-猜涨");
        EVENT_NAMES.put(CODE_5003, "猜涨跌-猜跌");
        EVENT_NAMES.put(CODE_5005, "banner");
        EVENT_NAMES.put(CODE_5007, "banner");
        EVENT_NAMES.put(CODE_5009, "banner");
        EVENT_NAMES.put(CODE_5010, "直播");

        EVENT_NAMES.put(CODE_5013, "发帖");
        EVENT_NAMES.put(CODE_5014, "写短评");
        EVENT_NAMES.put(LONG_ARTICLE, "写长文");
        EVENT_NAMES.put(PUBLISH, "发布");

        EVENT_NAMES.put(EventCodes.ASSET_CARD, "资产卡");
        EVENT_NAMES.put(NEW_STOCK_ALERT, "新股速递");
        EVENT_NAMES.put(FUNCTION_WALL, "功能墙");
        EVENT_NAMES.put(MORE, "更多");
        EVENT_NAMES.put(BANNER, "banner");
        EVENT_NAMES.put(NEWS, "资讯");

        EVENT_NAMES.put(ASSET_CARD_PIC, "资产卡片");
        EVENT_NAMES.put(FUNCTION_WALL_2, "功能墙");
        EVENT_NAMES.put(MORE_2, "更多");
        EVENT_NAMES.put(BANNER_2, "banner");

        EVENT_NAMES.put(OPEN_ACCOUNT, "立即开户");
        EVENT_NAMES.put(FUNCTION_WALL_3, "功能墙");
        EVENT_NAMES.put(MORE_3, "更多");
        EVENT_NAMES.put(HOLD_POSITION, "持仓");

        EVENT_NAMES.put(SETTINGS, "设置");
        EVENT_NAMES.put(MY_MARKET, "我的行情");
        EVENT_NAMES.put(HELP_CENTER, "帮助中心");
        EVENT_NAMES.put(SERVICE_PHONE, "客服电话");
    }
}
