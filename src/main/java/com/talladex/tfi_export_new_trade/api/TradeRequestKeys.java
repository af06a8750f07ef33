/*
 * Collects the string keys used in request headers and bodies. The requests here use ACCOUNT and
 * COOKIES as header names. addSessionParams fills the op-prefixed client keys, PASSWORD and
 * REQUEST_ID. The remaining keys name business body fields such as exchange, fund account, stock
 * code and order values.
 */
package com.talladex.tfi_export_new_trade.api;

public class TradeRequestKeys {
    public static final String CLIENT_CHANNEL  = "opClientChannel";
    public static final String CLIENT_VERSION  = "opClientVersion";
    public static final String OS_TYPE         = "opOsType";
    public static final String OS_VERSION      = "opOsVersion";
    public static final String PHONE           = "opPhone";
    public static final String COOKIES         = "cookies";
    public static final String ACCOUNT         = "account";

    /**
     * Its value comes from CommonUtils.generateTimestampId and is generated again in each request
     * constructor.
     */
    public static final String REQUEST_ID      = "requestId";
    public static final String EXCHANGE_TYPE   = "exchangeType";
    public static final String FUND_ACCOUNT    = "fundAccount";
    public static final String TO_MONEY_TYPE   = "toMoneyType";

    public static final String GET_STR         = "getStr";

    public static final String INIT_DATE       = "initDate";
    public static final String MENU_ID         = "menuId";

    public static final String PASSWORD        = "password";
    public static final String STOCK_CODE      = "stockCode";
    /**
     * EntrustBsRequest sets this key from its own argument after copying the caller's map.
     */
    public static final String ENTRUST_BS      = "entrustBs";
    public static final String ENTRUST_PRICE   = "entrustPrice";
    public static final String ENTRUST_AMOUNT  = "entrustAmount";
    public static final String ENTRUST_PROP    = "entrustProp";
    public static final String ENTRUST_NO_FIRST= "entrustNoFirst";

    public static final String START_DATE      = "startDate";
    public static final String END_DATE        = "endDate";
    public static final String QUERY_DIRECTION = "queryDirection";

}
