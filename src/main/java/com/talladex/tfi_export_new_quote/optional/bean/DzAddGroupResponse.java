/*
 * Result of adding a group: its id and name, plus the group stock lists.
 */
package com.talladex.tfi_export_new_quote.optional.bean;

import java.util.ArrayList;

public class DzAddGroupResponse {

    public DzGroupInfo groupInfo;
    public ArrayList<DzOptionalStockGroup> groupStockList;

}
