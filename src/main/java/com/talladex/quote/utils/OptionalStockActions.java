/*
 * Wraps watch-list edits (adding and removing stocks, creating and deleting groups, filling a
 * group) behind a registration check. Each method asks AppSettings whether the user is
 * unregistered. If so, it shows an OptionalToastDialog on the given context and returns. Otherwise
 * it passes its arguments unchanged to the OptionalStockManager singleton, which performs the edit
 * and reports through the callback.
 */
package com.talladex.quote.utils;

import android.content.Context;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.TFOptionalStock;
import com.talladex.common.optional.api.OptionalStockApi;
import com.talladex.common.optional.control.OptionalStockManager;
import com.talladex.quote.dialog.OptionalToastDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 自选股操作封装，未注册时弹出提示对话框
 */
public class OptionalStockActions {

    /** 添加自选股 */
    public static void addStock(Context context, String code, String name, int setCode,
                                int category, String groupIds, OptionalStockApi.OptionalStockCallback callback) {
        // On the unregistered path the callback is never invoked, so a caller waiting on it gets
        // no result.
        if (AppSettings.getInstance().isNotRegistered()) {
            new OptionalToastDialog(context).show();
            return;
        }
        OptionalStockManager.getInstance().addStock(context, code, name, setCode, category, groupIds, callback);
    }

    /** 创建分组 */
    public static void createGroup(Context context, String groupId, String groupName, int position, OptionalStockApi.GroupEditCallback callback) {
        // Group edits use the same guard, so an unregistered user cannot create a group either.
        if (AppSettings.getInstance().isNotRegistered()) {
            new OptionalToastDialog(context).show();
            return;
        }
        OptionalStockManager.getInstance().createGroup(context, groupId, groupName, position, callback);
    }

    /** 批量加入自选股 */
    public static void addStocks(Context context, ArrayList<TFOptionalStock> stocks, OptionalStockApi.OptionalStockCallback callback) {
        if (AppSettings.getInstance().isNotRegistered()) {
            new OptionalToastDialog(context).show();
            return;
        }
        // The whole list is handed over in one call rather than one call per stock.
        OptionalStockManager.getInstance().addStocks(context, stocks, callback);
    }

    /** 删除自选股 */
    public static void removeStock(Context context, String code, int setCode, OptionalStockApi.OptionalStockCallback callback) {
        if (AppSettings.getInstance().isNotRegistered()) {
            new OptionalToastDialog(context).show();
            return;
        }
        OptionalStockManager.getInstance().removeStock(context, code, setCode, callback);
    }

    /** 删除分组 */
    public static void deleteGroup(Context context, String groupId, OptionalStockApi.GroupListCallback callback) {
        if (AppSettings.getInstance().isNotRegistered()) {
            new OptionalToastDialog(context).show();
            return;
        }
        OptionalStockManager.getInstance().deleteGroup(context, groupId, callback);
    }

    /** 删除自选股 */
    public static void removeStocks(Context context, ArrayList<TFOptionalStock> stocks, OptionalStockApi.OptionalStockCallback callback) {
        // Unlike removeStock, this takes whole TFOptionalStock objects instead of a code and
        // setCode pair.
        if (AppSettings.getInstance().isNotRegistered()) {
            new OptionalToastDialog(context).show();
            return;
        }
        OptionalStockManager.getInstance().removeStocks(context, stocks, callback);
    }

    /** 向分组添加自选股 */
    public static void addStocksToGroup(Context context, String groupId, List<TFOptionalStock> stocks, OptionalStockApi.OptionalStockCallback callback) {
        // groupId picks the target group; any List is accepted here, not only ArrayList.
        if (AppSettings.getInstance().isNotRegistered()) {
            new OptionalToastDialog(context).show();
            return;
        }
        OptionalStockManager.getInstance().addStocksToGroup(context, groupId, stocks, callback);
    }
}
