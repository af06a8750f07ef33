/*
 * A watchlist group and its stocks. The constants name the system group ids 0 to 4, which
 * OptionalStockDb seeds and filters on as literal numbers; any other id is a user group.
 * optionalStockList starts empty, so loadGroupMap can append to it without a null check.
 */
package com.talladex.tfi_export_new_quote.optional.bean;

import java.util.ArrayList;

/**
 * 自选股分组
 */
public class DzOptionalStockGroup {
    public static final int OPTIONAL_GROUP_ALL = 0;   //全部
    public static final int OPTIONAL_GROUP_HK = 1;    //港股
    public static final int OPTIONAL_GROUP_US = 2;    //美股
    public static final int OPTIONAL_GROUP_HS = 3;    //沪深
    public static final int OPTIONAL_GROUP_HOLD = 4;  //持仓
    public int custId;           //客户ID
    public int groupId;          //分组标识
    public int position;         //位置标识
    public String groupName;     //分组名称
    public String groupType;     //分组类型: 系统/自定义
    public ArrayList<DzOptionalStock> optionalStockList = new ArrayList<>();

}
