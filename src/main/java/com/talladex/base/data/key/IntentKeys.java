/*
 * Defines the string constants used as lookup keys, in sections such as quotes, stock sorting,
 * main-page switching, jumps, trade, community, image viewing and Level 2. The class has no
 * methods and no instance state, so callers read the static fields directly. Every value in the
 * class is distinct, so no two keys collide in one map. Keep that true when adding a key.
 */
package com.talladex.base.data.key;

/**
 * 文 件 名: IntentKeys
 * 功    能: IntentKeys
 */

public class IntentKeys {

    //行情二级页面
    /**
     * 行情页面
     */
    public static final String STOCK_KEY = "keys_stock";

    /**
     * intentkey Stcd
     */
    public static final String STOCK_CODE_KEY = "keys_stock_code";

    /**
     * intentkey SETCODE_KEY
     */
    public static final String STOCK_SETCODE_KEY = "keys_stock_setcode";

    /**
     * 页签位置
     */
    public static final String STOCK_TAB_TYPE_KEY = "keys_stock_tab_type";

    /**
     * 默认页签index
     */
    public static final String STOCK_BRIEF_KEY = "keys_stock_brief";

    //行情排行
    public static final String QUOTE_RANK_TYPE_KEY = "key_quote_rank_type";
    /**
     * The key_ prefix is not used throughout. Some values use keys_, some key_, and some have no
     * prefix, so a key can be found only by its exact constant and not by a naming pattern.
     */
    public static final String QUOTE_RANK_BUSINESS_KEY = "key_quote_rank_business";
    public static final String QUOTE_AH_RANK_TITLE_KEY = "key_quote_ah_rank_title";
    public static final String QUOTE_DZ_DESC_TYPE_KEY = "key_quote_dz_desc_type";

    public static final String GROUP_NAME_KEY = "key_group_name";
    public static final String GROUP_ID_KEY = "key_group_id";

    /**
     * 模拟页面
     */
    public static final String SIM_STCID_KEY = "key_sim_stcid";

    //股票排序
    public static final String START_INDEX_KEY = "start_index";
    /**
     * These sorting keys have no prefix at all. For example, "scale" is a short plain word, but it
     * still matches no other value declared here.
     */
    public static final String END_INDEX_KEY = "end_index";
    public static final String SCALE_KEY = "scale";
    public static final String DISPLAY_INDEX_KEY = "display_index";
    public static final String DISPLAY_OPERATE_EXPAND_KEY = "display_operate_expand";
    public static final String STOCK_MARKET_TYPE_KEY = "stock_market_type";


    //主界面页面切换
    /**
     * mainactivity index
     */
    public static final String MAIN_PAGE_INDEX_KEY = "main_page_index";

    /**
     * mainpositionfragment subindex
     */
    public static final String MAIN_PAGE_SUBINDEX_KEY = "main_page_subindex";

    /**
     * mainsimtradefragment stcid
     */
    public static final String MAIN_PAGE_SIM_MATCH_KEY = "main_page_sim_match";

    //跳转参数
    /**
     * go activity by router key
     */
    public static final String ACTIVITY_ID_KEY = "activity_id";

    public static final String JUMP_WITH_ROUTER_KEY = "jump_with_router";

    /**
     * after activity launch next activity with router key
     */
    public static final String NEXT_ACTIVITY_ID_KEY = "next_activity_id";

    public static final String NEED_LOGIN_AFTER_REGISTER_KEY = "need_login_after_register";

    /**
     * These three login keys share the key_need_ prefix, but NEED_LOGIN_AFTER_REGISTER_KEY above
     * does not. Match each one by its constant.
     */
    public static final String NEED_USER_LOGIN_KEY = "key_need_userlogin";
    public static final String NEED_TRADE_LOGIN_KEY = "key_need_tradelogin";
    public static final String NEED_TRADE_REALNAME_KEY = "key_need_traderealname";

    public static final String GO_LOGIN_KEY = "gologin";

    /**
     * This value is camel case and is stored exactly as written. Any reader must use this
     * constant, because a retyped or respelled literal would not match it.
     */
    public static final String USER_LOGIN_REQUEST_CODE_KEY = "userLoginReuqestCode";

    /**
     * after activity launch next activity with router key
     */
    public static final String NEXT_ACTIVITY_USE_ROUTE_KEY = "next_activity_use_route";

    public static final String TRADE_QUERY_TITLE_KEY = "keys_trade_query_title";

    public static final String TRADE_QUERY_TYPE_KEY = "keys_trade_query_type";

    /**
     * trade market index
     */
    public static final String TRADE_MARKET_INDEX_KEY = "keys_trade_market_index";

    /**
     * jump index
     */
    public static final String JUMP_INDEX_KEY = "keys_jump_index";

    /**
     * message
     */
    public static final String MESSAGE_KEY = "keys_message";

    /**
     * modify entrust
     */
    public static final String TRADE_ENTRUST_MODIFY_KEY = "keys_trade_entrust_modify";

    /**
     * modify order
     */
    public static final String TRADE_ENTRUST_MODIFY_ORDER_KEY = "keys_trade_entrust_modify_order";

    public static final String URL_KEY = "key_url";
    /**
     * TITLE_KEY ("key_title") and PLAIN_TITLE_KEY ("title") are different keys. A value stored
     * under one is not found when looked up with the other.
     */
    public static final String TITLE_KEY = "key_title";


    // 社区
    public static final String COMMUNITY_CUSTID_KEY = "community_custid";
    public static final String IS_TRADE_KEY = "key_istrade";
    public static final String COMMUNITY_TIMELINE_ID_KEY = "community_timelineid";


    public static final String RIGHT_ACTION_NAME_KEY = "right_action_name";


    // Image viewer
    public static String TRANSITION_VIEW_KEY = "TRANSITION_VIEW";
    /**
     * These keys and TRANSITION_VIEW_KEY above are static but not final, through LOGO_DEFAULT_KEY.
     * Any code can reassign them at run time, and every later reader then sees the new value.
     */
    public static String IMAGE_INDEX_KEY = "IMAGE_INDEX";
    public static String IMAGE_LIST_KEY = "KEY_IMAGE_LIST";
    public static String CURRENT_POSITION_KEY = "KEY_CURRENT_POSITION";

    // h5页面
    public static String PAGE_ID_KEY = "key_page_id";


    public static String LOGO_GROUP_KEY = "key_logo_group";           //预设置图标关键字


    public static String LOGO_DEFAULT_KEY = "key_logo_default";


    /**
     * These three keys use camel case or a bare word with no prefix, unlike most keys in this
     * class.
     */
    public static final String TARGET_INTENT_KEY = "targetIntent";
    public static final String SCHEME_URL_KEY = "schemeUrl";
    public static final String PLAIN_TITLE_KEY = "title";


    // Level 2
    public static final String LEVEL2_BUY_ORDER_KEY = "key_level2_buy_order";
    /**
     * The Level 2 keys all share the key_level2_ prefix, so they stay apart from the other
     * sections.
     */
    public static final String LEVEL2_BUY_RESULT_KEY = "key_level2_buy_result";
    public static final String LEVEL2_BUY_RESULT_DESC_KEY = "key_level2_buy_result_desc";
    public static final String LEVEL2_HK_PACK_KEY = "key_level2_hkpack";
    public static final String LEVEL2_US_PACK_KEY = "key_level2_uspack";
    public static final String LEVEL2_HQ_TYPE_KEY = "key_level2_hqtype";


    /**
     * This key pairs by name with RIGHT_ACTION_NAME_KEY but is declared separately; its value is
     * distinct.
     */
    public static final String RIGHT_ACTION_URL_KEY = "right_action_url";

    /**
     * "request_code" is a different key from USER_LOGIN_REQUEST_CODE_KEY's value.
     */
    public static final String REQUEST_CODE_KEY = "request_code";
}
