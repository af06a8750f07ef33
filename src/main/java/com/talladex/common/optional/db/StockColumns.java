/*
 * Defines the column-name constants for a watchlist table of stocks and indexes and for a
 * watchlist-group table. A nested interface adds lowercase column names, with a row id taken from
 * Android's standard _ID column.
 */
package com.talladex.common.optional.db;

import android.provider.BaseColumns;

public interface StockColumns {
	// 自选股/指数表
    public static final String stockId = "STOCK_ID";
    public static final String custId = "CUSTID";
    public static final String name = "NAME";
    public static final String code = "CODE";
    /**市场**/
    public static final String setCode = "SETCODE";
    public static final String category = "CATEGORY";
    /**在列表内的位置**/
    public static final String position = "POSITION";
    public static final String groupId = "GROUPID";
    public static final String createTime = "CREATETIME";
    /**最近服务端同步时间**/
    public static final String syncTime = "SYNCTIME";
    /**是否需要服务端同步**/
    public static final String needSync = "NEEDSYNC";
    /**对应用户手机号**/
    public static final String userPhone = "USERPHONE";
    /**组中位置*/
    public static final String groupPosition="GROUPPOSITION";
    
    //自选股组 表
    public static final String groupIdAlias="GROUPID"; 
    public static final String groupName="GROUPNAME"; 
    /**
     * Holds the same string as groupPosition, just as groupIdAlias matches groupId, so a statement
     * joining both tables needs table prefixes to tell these columns apart.
     */
    public static final String groupPositionAlias="GROUPPOSITION"; 
    
    /**
     * Inside this interface, setCode, code, name and category hide the outer constants of the same
     * name, and their values are lowercase strings distinct from the outer ones.
     */
    public static interface SetColumns{
    	/**
    	 * Reuses "_id", the key column name that Android cursor adapters expect.
    	 */
    	public static final String rowId = BaseColumns._ID;
    	public static final String setCode = "setcode";
    	public static final String code = "code";
    	public static final String name = "name";
    	public static final String category = "category";
    	public static final String originalCategory = "orig_category";
    	public static final String modifyTime = "modify_time";
    }
    
}
