/*
 * Holds string constants that name pages and server modules, grouped by prefix such as JY_, US_,
 * FUND_, SIM_ and COMMUNITY_. Every value is identical to its constant's name and no two values
 * repeat, so code can compare, log or route on the text itself. All are compile-time constants, so
 * classes that use them copy the text in when compiled, and changing a value means recompiling
 * those classes too.
 */
package com.talladex.base.data;

/**
 * Only static fields are declared, so nothing here needs an instance.
 */
public class PageCodes {
    /**
     * A new constant should keep the pattern of a value equal to its name and distinct from all
     * others, so text comparisons stay unambiguous.
     */
    public static final String USER_SERVER = "USER_SERVER";
    public static final String OPTIONAL_SERVER = "OPTIONAL_SERVER";
    public static final String CARD_SERVER = "CARD_SERVER";
    public static final String CONFIG_SERVER = "CONFIG_SERVER";
    public static final String COMMUNITY_SERVER = "COMMUNITY_SERVER";
    public static final String MESSAGE_SERVER = "MESSAGE_SERVER";//消息页
    public static final String FUND_SERVER = "FUND_SERVER";
    public static final String SIM_SERVER = "SIM_SERVER";
    public static final String SIM_COMPETITION_SERVER = "SIM_COMPETITION_SERVER";
    public static final String STOCK_CENTER_SERVER = "STOCK_CENTER_SERVER";
    public static final String STOCK_MARKET_SERVER = "STOCK_MARKET_SERVER";
    public static final String US_STOCK_SERVER = "US_STOCK_SERVER";
    public static final String ZT_SERVER = "ZT_SERVER";
    /**
     * OPEN_ACCOUNT and OPEN_CARD differ only in the second word, so renaming either must keep the
     * two values apart.
     */
    public static final String OPEN_ACCOUNT = "OPEN_ACCOUNT";
    /**
     * 新股申购页面
     */
    public static final String IPO_QUERY = "IPO_QUERY";

    public static final String OPEN_CARD = "OPEN_CARD";
    /**
     * APP使用帮助
     */
    public static final String APP_HELP = "APP_HELP";
    /**
     * 软件版本更新简述页面
     */
    public static final String APP_VERSION_BRIEF = "APP_VERSION_BRIEF";
    public static final String MINE_COUPON = "MINE_COUPON";

    /**
     * The JY_ group holds five page codes listed together; add any new JY_ code here so the group
     * stays in one place.
     */
    public static final String JY_BRIEF = "JY_BRIEF";
    public static final String JY_ANALYSE = "JY_ANALYSE";
    public static final String JY_FINANCE = "JY_FINANCE";
    public static final String JY_INFO = "JY_INFO";
    public static final String JY_HANDICAP = "JY_HANDICAP";

    /**
     * US_NEWS_ITEM and US_NOTICE_ITEM are separate values from NEWS_ITEM and APP_NEWS_ITEM below,
     * so a news item code must be picked by its exact prefix.
     */
    public static final String US_ANALYSE = "US_ANALYSE";
    public static final String US_FUND = "US_FUND";
    public static final String US_NEWS_ITEM = "US_NEWS_ITEM";// 新闻item
    public static final String US_NOTICE_ITEM = "US_NOTICE_ITEM";// 公告item
    public static final String NEWS_ITEM = "NEWS_ITEM";
    public static final String APP_NEWS_ITEM = "APP_NEWS_ITEM";// app新闻item
    public static final String TRADE_BUSINESS = "TRADE_BUSINESS";//交易业务办理页面
    public static final String TRADE_REAL_NAME = "TRADE_REAL_NAME";//实名认证页面
    /**
     * The two BUSINESS_ password codes share a prefix but are distinct strings, one for the forget
     * flow and one for the modify flow.
     */
    public static final String BUSINESS_FORGET_PASSWORD = "BUSINESS_FORGET_PASSWORD";
    public static final String BUSINESS_MODIFY_PASSWORD = "BUSINESS_MODIFY_PASSWORD";
    public static final String ACCOUNT_SECURITY = "ACCOUNT_SECURITY";
    public static final String IPO_HOME = "IPO_HOME";
    public static final String IPO_HIS = "IPO_HIS";//新股申购历史
    public static final String IPO_DETAIL = "IPO_DETAIL";//新股申购详情
    public static final String GOLD_DEPOSIT = "GOLD_DEPOSIT";
    public static final String GOLD_OUT = "GOLD_OUT";//转出
    public static final String GOLD_TRANSFER_QUERY = "GOLD_TRANSFER_QUERY";
    public static final String BANK_MANAGER = "BANK_MANAGER";//银行存管
    public static final String CASH_MANAGEMENT = "CASH_MANAGEMENT";
    public static final String FUND_MANAGEMENT = "FUND_MANAGEMENT";//基金

    /**
     * FUND_CENTER and the FUND_ codes after it are distinct from FUND_SERVER and FUND_MANAGEMENT
     * above, though all share the FUND prefix.
     */
    public static final String FUND_CENTER = "FUND_CENTER";//基金中心页面
    public static final String FUND_RANK = "FUND_RANK";//基金排行
    public static final String FUND_CONCENTRATION = "FUND_CONCENTRATION";
    public static final String FUND_DETAIL = "FUND_DETAIL";
    public static final String FUND_MANAGER = "FUND_MANAGER";
    public static final String FUND_SEARCH = "FUND_SEARCH";
    public static final String FUND_HOLD = "FUND_HOLD";
    public static final String FUND_BUY = "FUND_BUY";
    public static final String PROFIT_ANALYSIS = "PROFIT_ANALYSIS";
    public static final String ACCOUNT_ACTIVE = "ACCOUNT_ACTIVE";
    /**
     * SIM_PRO through SIM_ANALYSE are page codes, and SIM_SERVER and SIM_COMPETITION_SERVER near
     * the top are separate values.
     */
    public static final String SIM_PRO = "SIM_PRO";
    public static final String SIM_TRADE_RULE = "SIM_TRADE_RULE";//模拟交易规则
    public static final String SIM_RANK = "SIM_RANK";//模拟，比赛，排行
    public static final String SIM_MATCH_MAIN = "SIM_MATCH_MAIN";//模拟比赛首页
    public static final String SIM_MATCH_DETAIL = "SIM_MATCH_DETAIL";//模拟比赛详情
    public static final String SIM_ANALYSE = "SIM_ANALYSE";

    /**
     * The COMMUNITY_ page codes continue down to COMMUNITY_USER_MAIN at the end of the class, and
     * COMMUNITY_SERVER stays a separate value.
     */
    public static final String COMMUNITY_DYNAMIC = "COMMUNITY_DYNAMIC";
    public static final String COMMUNITY_COLLECT = "COMMUNITY_COLLECT";
    public static final String COMMUNITY_FOLLOW = "COMMUNITY_FOLLOW";
    public static final String COMMUNITY_FANS = "COMMUNITY_FANS";
    public static final String COMMUNITY_TOPIC = "COMMUNITY_TOPIC";
    public static final String COMMUNITY_DETAIL = "COMMUNITY_DETAIL";

    public static final String COMMUNITY_PUBLISH = "COMMUNITY_PUBLISH";

    public static final String COMMUNITY_USER_MAIN = "COMMUNITY_USER_MAIN";
}
