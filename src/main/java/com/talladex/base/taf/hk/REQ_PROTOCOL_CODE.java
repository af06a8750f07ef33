/*
 * Holds integer command codes for request messages as named constants, whose names cover
 * operations such as login, orders, fund and holding queries, IPO subscription, account opening
 * and device management. The class has no instance state and no methods, so callers pick a code by
 * naming the constant directly. Values are written in hexadecimal, and each value appears only
 * once in the list, so any code maps back to a single name.
 */
package com.talladex.base.taf.hk;

import java.io.Serializable;

/**
 * Being final with only static fields, the class serves purely as a constant holder, and
 * Serializable adds nothing because an instance has no fields to write. Every field is a static
 * final int set from a literal, so the compiler inlines each value into the code that uses it. A
 * changed value only reaches callers once they are recompiled.
 */
public final class REQ_PROTOCOL_CODE implements Serializable {

    /**
     * Constants are not listed in numeric order, so check the whole list for a clash before adding
     * a code; for example NEWUSERREGIST (0x40) appears below NEWUSERLOGIN (0x41).
     */
    public static final int _HS_WT_PROTOCOL_BENCHMARK_REQ = 0x1;
    /**
     * 0x2710 is 10000 in decimal and is the lowest code of the 0x27xx block that recurs further
     * down, for example QUERY_FUNDINFO at 0x2713.
     */
    public static final int _HS_WT_PROTOCOL_OPERATIONLOGIN_REQ = 0x2710;
    public static final int _HS_WT_PROTOCOL_SYSREGIST_REQ = 0x64;
    public static final int _HS_WT_PROTOCOL_GETBANKLIST_REQ = 0xc;
    public static final int _HS_WT_PROTOCOL_COMMITREMIT_REQ = 0xd;
    public static final int _HS_WT_PROTOCOL_APPLYWITHDRAW_REQ = 0xe;
    public static final int _HS_WT_PROTOCOL_CANCELMONEYREQUEST_REQ = 0x10;
    public static final int _HS_WT_PROTOCOL_QUERYMONEYHIS_REQ = 0xf;
    public static final int _HS_WT_PROTOCOL_ORDERSTATUS_REQ = 0x35a;
    public static final int _HS_WT_PROTOCOL_MONEYQUERYNEW_REQ = 0x332;
    public static final int _HS_WT_PROTOCOL_EXCHANGERATE_REQ = 0x32e;
    public static final int _HS_WT_PROTOCOL_MONEYQUERY_REQ = 0x331;
    public static final int _HS_WT_PROTOCOL_REFRESHTOKEN_REQ = 0x31;
    /**
     * The sell and buy trade-quantity codes are consecutive, 0x12c (300) and 0x12d (301), with
     * ORDER at 0x12e (302) right after them; keep such runs in mind when inserting new codes.
     */
    public static final int _HS_WT_PROTOCOL_TRADENUMSELL_REQ = 0x12c;
    public static final int _HS_WT_PROTOCOL_TRADENUMBUY_REQ = 0x12d;
    public static final int _HS_WT_PROTOCOL_TRADEQUERY_REQ = 0x192;
    public static final int _HS_WT_PROTOCOL_HOLDINGQUERY_REQ = 0x193;
    public static final int _HS_WT_PROTOCOL_TODAYFUNDFLOW_REQ = 0x194;
    public static final int _HS_WT_PROTOCOL_HISFUNDFLOWQUERY_REQ = 0x1a1;
    public static final int _HS_WT_PROTOCOL_HISTRADEQUERY_REQ = 0x19b;
    public static final int _HS_WT_PROTOCOL_HISORDERQUERY_REQ = 0x1a5;
    public static final int _HS_WT_PROTOCOL_HISTRADEEXSQUERY_REQ = 0x375;
    public static final int _HS_WT_PROTOCOL_HISTRADEEXQUERY_REQ = 0x376;
    /**
     * The 0x1db0 block (7600 upward) holds the IPO and listing codes, from 0x1db0 up to 0x1dc2
     * (7618), with gaps such as 0x1db4 to 0x1db6 left unassigned in this list.
     */
    public static final int _HS_WT_PROTOCOL_ORDERIPO_REQ = 0x1db0;
    public static final int _HS_WT_PROTOCOL_ORDER_REQ = 0x12e;
    public static final int _HS_WT_PROTOCOL_ORDERCANCEL_REQ = 0x130;
    public static final int _HS_WT_PROTOCOL_CHANGETRADEPWD_REQ = 0xc9;
    /**
     * CLIENT_2FA at 0xca follows CHANGETRADEPWD at 0xc9, and USERLOGIN at 0xc8 further down
     * completes that run of three.
     */
    public static final int _HS_WT_PROTOCOL_CLIENT_2FA_REQ = 0xca;
    public static final int _HS_WT_PROTOCOL_USERMVQUERY_REQ = 0x377;
    public static final int _HS_WT_PROTOCOL_USERLOGOUT_REQ = 0x131;
    public static final int _HS_WT_PROTOCOL_USERLOGIN_REQ = 0xc8;
    public static final int _HS_WT_PROTOCOL_QUERYPLACINGRESULT_REQ = 0x1dbc;
    public static final int _HS_WT_PROTOCOL_IPONUMBER_REQ = 0x1db2;
    public static final int _HS_WT_PROTOCOL_IPODETAIL_REQ = 0x1db3;
    public static final int _HS_WT_PROTOCOL_IPOSETTING_REQ = 0x1db1;
    public static final int _HS_WT_PROTOCOL_QUERYLISTEDSTOCKS_REQ = 0x1dbf;
    public static final int _HS_WT_PROTOCOL_QUERYLISTINGSTOCKS_REQ = 0x1db7;
    public static final int _HS_WT_PROTOCOL_QUERYSTOCKBRIEF_REQ = 0x1db8;
    public static final int _HS_WT_PROTOCOL_QUERYNEWSTOCKSTATE_REQ = 0x1dc0;
    public static final int _HS_WT_PROTOCOL_QUERYPLACINGDETAIL_REQ = 0x1dc2;
    public static final int _HS_WT_PROTOCOL_EXTRRATEADD_REQ = 0x27b4;
    public static final int _HS_WT_PROTOCOL_BASERATEQRY_REQ = 0x27b1;
    public static final int _HS_WT_PROTOCOL_BASERATEADD_REQ = 0x27b2;
    public static final int _HS_WT_PROTOCOL_EXTRRATEQRY_REQ = 0x27b3;
    public static final int _HS_WT_PROTOCOL_INTERESTMDF_REQ = 0x27b6;
    public static final int _HS_WT_PROTOCOL_INTERESTQRY_REQ = 0x27b5;
    public static final int _HS_WT_PROTOCOL_COMMISSION_MODIFY_REQ = 0x2797;
    public static final int _HS_WT_PROTOCOL_COMMISSION_QUERY_REQ = 0x2798;
    /**
     * Names in this stretch end in _INTERNET rather than _REQ, so a search for the _REQ suffix
     * will miss them.
     */
    public static final int _HS_WT_PROTOCOL_HOLD_REQ_INTERNET = 0x277e;
    public static final int _HS_WT_PROTOCOL_TODAYORDER_REQ_INTERNET = 0x2780;
    public static final int _HS_WT_PROTOCOL_TODAYDEAL_REQ_INTERNET = 0x277f;
    public static final int _HS_WT_PROTOCOL_HISORDER_REQ_INTERNET = 0x27a4;
    public static final int _HS_WT_PROTOCOL_HISDEAL_REQ_INTERNET = 0x27a5;
    public static final int _HS_WT_PROTOCOL_HISDEAL_DETAIL_REQ_INTERNET = 0x27a6;
    public static final int _HS_WT_PROTOCOL_HISTORYFUNDFLOW_INTERNET_REQ = 0x27bd;
    public static final int _HS_WT_PROTOCOL_QUERY_FUNDINFO_REQ = 0x2713;
    public static final int _HS_WT_PROTOCOL_ALLFUNDACCOUNT_INTERNET_REQ = 0x271e;
    public static final int _HS_WT_PROTOCOL_QUERY_ALLFUNDINFO_REQ = 0x2714;
    public static final int _HS_WT_PROTOCOL_NET_OPENCLIENTACCOUNT_REQ = 0x2785;
    public static final int _HS_WT_PROTOCOL_NET_CLIENTOPENAUTHEN_REQ = 0x2786;
    public static final int _HS_WT_PROTOCOL_NET_FUNDOPENAUTHEN_REQ = 0x2788;
    public static final int _HS_WT_PROTOCOL_NET_OPENFUNDACCOUNT_REQ = 0x2787;
    public static final int _HS_WT_PROTOCOL_NET_CURRENCYOPEN_REQ = 0x2789;
    public static final int _HS_WT_PROTOCOL_NET_BUILDBROKEINFO_REQ = 0x278b;
    public static final int _HS_WT_PROTOCOL_NET_OPENSTOCKACCOUNT_REQ = 0x278a;
    public static final int _HS_WT_PROTOCOL_NET_FUNDACCOUNTINFO_REQ = 0x27a1;
    public static final int _HS_WT_PROTOCOL_NET_NOTIFYMANAGER_REQ = 0x2793;
    public static final int _HS_WT_PROTOCOL_NET_ADDRESSMANAGER_REQ = 0x2794;
    public static final int _HS_WT_PROTOCOL_NET_CHECKACCOUNT_REQ = 0x279c;
    public static final int _HS_WT_PROTOCOL_STOCKTQUERY_REQ = 0x69;
    public static final int _HS_WT_PROTOCOL_GETUSEROPENSTATUS_REQ = 0x18;
    public static final int _HS_WT_PROTOCOL_RISKDISCLOSURE_REQ = 0x15;
    public static final int _HS_WT_PROTOCOL_GETACCOPENINFO_REQ = 0x16;
    public static final int _HS_WT_PROTOCOL_SET_BACN_REQ = 0x17;
    public static final int _HS_WT_PROTOCOL_CHECKPHONE_REQ = 0x11;
    public static final int _HS_WT_PROTOCOL_FILLIN_REQ = 0x12;
    public static final int _HS_WT_PROTOCOL_ACCOUNTINFO_REQ = 0x379;
    public static final int _HS_WT_PROTOCOL_RESETACCPASS_REQ = 0x37;
    public static final int _HS_WT_PROTOCOL_MODACCOUNTPASS_REQ = 0x34;
    public static final int _HS_WT_PROTOCOL_SENDRESETACCPASSEMAIL_REQ = 0x35;
    public static final int _HS_WT_PROTOCOL_SENDRESETACCPASSSMS_REQ = 0x48;
    public static final int _HS_WT_PROTOCOL_RESETACCPASSSMS_CHECK_REQ = 0x49;
    public static final int _HS_WT_PROTOCOL_NEWVALIDPHONE_RESET_REQ = 0x4a;
    public static final int _HS_WT_PROTOCOL_SEND_SMSCHECK_REQ = 0x4b;
    public static final int _HS_WT_PROTOCOL_CHECK_SMSCHECK_REQ = 0x4c;
    /**
     * These two and REFRESH_USER_TOKEN also drop the _REQ suffix. They sit in the run 0x50 to
     * 0x57, which follows the SMS codes at 0x48 to 0x4c.
     */
    public static final int _HS_WT_PROTOCOL_SET_EMAIL_NOTIFY_SETTING = 0x50;
    public static final int _HS_WT_PROTOCOL_QUERY_EMAIL_NOTIFY_SETTING = 0x51;
    public static final int _HS_WT_PROTOCOL_REPORTUSELV2_REQ = 0x52;
    public static final int _HS_WT_PROTOCOL_QUERY_DEVICE_REQ = 0x53;
    public static final int _HS_WT_PROTOCOL_REMOVE_DEVICE_REQ = 0x54;
    public static final int _HS_WT_PROTOCOL_RENAME_DEVICE_REQ = 0x55;
    public static final int _HS_WT_PROTOCOL_DEIVCE_ACCOUNT_REQ = 0x56;
    public static final int _HS_WT_PROTOCOL_REFRESH_USER_TOKEN = 0x57;
    /**
     * CHECKTOKEN (0x36) fills the slot between 0x35 and 0x37, so every value from 0x31 to 0x4c is
     * taken; a new code in that span would collide.
     */
    public static final int _HS_WT_PROTOCOL_CHECKTOKEN_REQ = 0x36;
    public static final int _HS_WT_PROTOCOL_FINDACCOUNT_REQ = 0x38;
    public static final int _HS_WT_PROTOCOL_SENDSMS_REQ = 0x39;
    public static final int _HS_WT_PROTOCOL_CHECKSMS_REQ = 0x3a;
    public static final int _HS_WT_PROTOCOL_GETCAPTCHA_REQ = 0x3b;
    public static final int _HS_WT_PROTOCOL_CHECKCAPTCHA_REQ = 0x3c;
    public static final int _HS_WT_PROTOCOL_FINDACCOUNTCHECK_REQ = 0x3d;
    public static final int _HS_WT_PROTOCOL_GETSUBBANK_REQ = 0x3e;
    public static final int _HS_WT_PROTOCOL_CHECKPHONEFIRSTLOGIN_REQ = 0x3f;
    public static final int _HS_WT_PROTOCOL_NEWUSERLOGIN_REQ = 0x41;
    public static final int _HS_WT_PROTOCOL_NEWUSERREGIST_REQ = 0x40;
    public static final int _HS_WT_PROTOCOL_NEWVALIDPHONE_REQ = 0x42;
    public static final int _HS_WT_PROTOCOL_NEWUSERRESETPASS_REQ = 0x43;
    public static final int _HS_WT_PROTOCOL_NEWUSERMODIFYINFO_REQ = 0x44;
    public static final int _HS_WT_PROTOCOL_NEWUSERBINDOLDACCOUNT_REQ = 0x45;
    public static final int _HS_WT_PROTOCOL_NEWUSERINFO_REQ = 0x46;
    public static final int _HS_WT_PROTOCOL_NEWUSERL2_REQ = 0x47;
    public static final int _HS_WT_PROTOCOL_ORDERQUERY_REQ = 0x326;
    public static final int _HS_WT_PROTOCOL_ACCOUNTQUERY_REQ = 0x328;
    /**
     * _FILE_REQ alone lacks the _HS_WT_PROTOCOL_ prefix; its value 0x2c0 (704) lies between the
     * 0x1a5 and 0x326 groups.
     */
    public static final int _FILE_REQ = 0x2c0;
    public static final int _HS_WT_PROTOCOL_ACCOUNTBIND_REQ = 0x32;
    public static final int _HS_WT_PROTOCOL_ACCOUNTLOGIN_REQ = 0x33;
    public static final int _HS_WT_PROTOCOL_GETBRANCHNO_REQ = 0x68;
    /**
     * INITPWD at 0x2774 (10100) sits 100 above OPERATIONLOGIN at 0x2710 (10000).
     */
    public static final int _HS_WT_PROTOCOL_INITPWD_REQ = 0x2774;


}
