/*
 * Gates each optional-stock and group edit behind a registration check before handing it to the
 * OptionalStockManager singleton. All seven static methods share one shape: if AppSettings reports
 * the user as not registered, a StockToastDialog is shown on the given context and the method
 * returns without forwarding anything, so the callback is never invoked. Otherwise every argument
 * is passed unchanged to the matching manager method. No state is kept here, so the methods can be
 * called in any order.
 */
package com.talladex.component.view.stock;

import android.content.Context;

import com.talladex.base.data.TFOptionalStock;
import com.talladex.base.data.config.AppSettings;
import com.talladex.common.optional.api.OptionalStockApi.GroupEditCallback;
import com.talladex.common.optional.api.OptionalStockApi.GroupListCallback;
import com.talladex.common.optional.api.OptionalStockApi.OptionalStockCallback;
import com.talladex.common.optional.control.OptionalStockManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 股票业务工具
 */
public class OptionalStockHelper {

    /**
     * Adds one stock identified by code and setCode. category and groupIds are forwarded as is,
     * with no parsing or validation in this helper.
     */
    public static void addStock(Context context, String code, String name, int setCode,
                                int category, String groupIds, OptionalStockCallback callback) {
        // On this early return nothing reaches the manager and callback receives no result, so any
        // caller state waiting on it stays as it was.
        if (AppSettings.getInstance().isNotRegistered()) {
            StockToastDialog dialog = new StockToastDialog(context);
            dialog.show();
            return;
        }
        OptionalStockManager.getInstance().addStock(context, code, name, setCode, category, groupIds, callback);
    }

    public static void removeStock(Context context, String code, int setCode,  OptionalStockCallback callback) {
        if (AppSettings.getInstance().isNotRegistered()) {
            StockToastDialog dialog = new StockToastDialog(context);
            dialog.show();
            return;
        }
        OptionalStockManager.getInstance().removeStock(context, code, setCode, callback);
    }

    /**
     * The list is forwarded as given; a null or empty list is not filtered here.
     */
    public static void removeStocks(Context context, ArrayList<TFOptionalStock> list, OptionalStockCallback callback) {
        if (AppSettings.getInstance().isNotRegistered()) {
            StockToastDialog dialog = new StockToastDialog(context);
            dialog.show();
            return;
        }
        OptionalStockManager.getInstance().removeStocks(context, list, callback);
    }

    public static void addStocks(Context context, ArrayList<TFOptionalStock> list, OptionalStockCallback callback) {
        if (AppSettings.getInstance().isNotRegistered()) {
            StockToastDialog dialog = new StockToastDialog(context);
            dialog.show();
            return;
        }
        OptionalStockManager.getInstance().addStocks(context, list, callback);
    }

    /**
     * position is handed to createGroup unchanged, with no range check in this helper.
     */
    public static void createGroup(Context context, String groupId, String groupName, int position, GroupEditCallback callback) {
        if (AppSettings.getInstance().isNotRegistered()) {
            StockToastDialog dialog = new StockToastDialog(context);
            dialog.show();
            return;
        }
        OptionalStockManager.getInstance().createGroup(context, groupId, groupName, position, callback);
    }

    public static void deleteGroup(Context context, String groupId, GroupListCallback callback) {
        if (AppSettings.getInstance().isNotRegistered()) {
            StockToastDialog dialog = new StockToastDialog(context);
            dialog.show();
            return;
        }
        OptionalStockManager.getInstance().deleteGroup(context, groupId, callback);
    }

    /**
     * Despite its name, this forwards to addStocksToGroup; this helper itself removes nothing from
     * any other group.
     */
    public static void moveStocks(Context context, String groupId, List<TFOptionalStock> list,  OptionalStockCallback callback) {
        if (AppSettings.getInstance().isNotRegistered()) {
            StockToastDialog dialog = new StockToastDialog(context);
            dialog.show();
            return;
        }
        OptionalStockManager.getInstance().addStocksToGroup(context, groupId, list, callback);
    }
}
