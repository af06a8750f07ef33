/*
 * A named watchlist group with its display position and the stocks it holds.
 */
package com.talladex.common.optional.model;

import com.talladex.base.data.TFOptionalStock;

import java.util.ArrayList;

public class TFOptionalStockGroup {

    /**
     * Group ids are strings here, so compare groupId to these constants with equals.
     */
    public static final String OPTIONAL_GROUP_ALL = "0";
    public static final String OPTIONAL_GROUP_HK = "1";
    public static final String OPTIONAL_GROUP_US = "2";
    public static final String OPTIONAL_GROUP_HS = "3";
    public static final String OPTIONAL_GROUP_HOLD = "4";

    public String groupId,groupName;
    public int position;

    /**
     * Starts as an empty list, so stocks can be added without a null check.
     */
    public ArrayList<TFOptionalStock> optionalStockList = new ArrayList<>();
}
