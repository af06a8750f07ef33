/*
 * Identifies a watchlist group by a numeric id and a display name.
 */
package com.talladex.tfi_export_new_quote.optional.bean;

/**
 * 自选股分组信息
 */
public class DzGroupInfo {

    public int groupId;

    public String groupName;

}
