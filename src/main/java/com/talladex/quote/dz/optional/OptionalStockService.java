/*
 * Static entry points for editing watchlist groups and their stocks: adding a stock, creating,
 * deleting and reordering groups, and adding, removing, moving and repositioning stocks. Every
 * method first checks AppSettings.isNotRegistered. When that is true, it shows an
 * OptionalToastDialog and returns without calling the manager or the callback. Otherwise it hands
 * its arguments, unchanged, to the matching method of the OptionalStockManager singleton, which
 * reports back through the callback. The class keeps no state of its own.
 */
package com.talladex.quote.dz.optional;

import android.content.Context;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.quote.dialog.OptionalToastDialog;
import com.talladex.tfi_export_new_quote.optional.OptionalStockManager;
import com.talladex.tfi_export_new_quote.optional.bean.DzAddGroupResponse;
import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStock;
import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStockGroup;

import java.util.ArrayList;
import java.util.List;

public class OptionalStockService {

    public static void addStock(Context context, int groupId, String stockCode,
                                String stockName, int exchangeId, int marketCode, int symbolFlag,
                                final ResponseCallback<List<DzOptionalStockGroup>> callback) {

        AppSettings configSettings = AppSettings.getInstance();
        // The callback is not invoked on this path, so a caller waiting on it gets no response
        // while the user is not registered.
        if (configSettings.isNotRegistered()) {
            new OptionalToastDialog(context).show();
            return;
        }

        // The stock identifiers and symbolFlag go through without any check here, and the group
        // list delivered to the callback comes from the manager.
        OptionalStockManager.getInstance().addStock(context, groupId, stockCode, stockName, exchangeId, marketCode, symbolFlag, callback);
    }

    /**
     * Unlike the other methods, its callback carries a DzAddGroupResponse instead of a list of
     * groups.
     */
    public static void createStockGroup(Context context, String groupName,
                                        final ResponseCallback<DzAddGroupResponse> callback) {

        AppSettings configSettings = AppSettings.getInstance();
        if (configSettings.isNotRegistered()) {
            new OptionalToastDialog(context).show();
            return;
        }

        // Delegates to addGroup. The group name is not checked here for empty or duplicate values.
        OptionalStockManager.getInstance().addGroup(context, groupName, callback);
    }

    public static void addStocksToGroup(Context context, int groupId, ArrayList<DzOptionalStock> stocks,
                                        final ResponseCallback<List<DzOptionalStockGroup>> callback) {

        AppSettings configSettings = AppSettings.getInstance();
        if (configSettings.isNotRegistered()) {
            new OptionalToastDialog(context).show();
            return;
        }

        // Delegates to OptionalStockManager.addStocksToGroup with the same groupId and stocks.
        OptionalStockManager.getInstance().addStocksToGroup(context, groupId, stocks, callback);
    }

    /**
     * Takes no group id, so which groups the stocks leave is decided inside
     * OptionalStockManager.removeStocks.
     */
    public static void removeStocks(Context context, List<DzOptionalStock> stocks,
                                    final ResponseCallback<List<DzOptionalStockGroup>> callback) {

        AppSettings configSettings = AppSettings.getInstance();
        if (configSettings.isNotRegistered()) {
            new OptionalToastDialog(context).show();
            return;
        }

        OptionalStockManager.getInstance().removeStocks(context, stocks, callback);
    }

    public static void deleteGroup(Context context, int groupId,
                                   final ResponseCallback<List<DzOptionalStockGroup>> callback) {

        AppSettings configSettings = AppSettings.getInstance();
        if (configSettings.isNotRegistered()) {
            new OptionalToastDialog(context).show();
            return;
        }

        // Only the id is sent; the manager decides what happens to the stocks held in that group.
        OptionalStockManager.getInstance().deleteGroup(context, groupId, callback);
    }

    /**
     * Maps to OptionalStockManager.transferStocks. The source is a single group, while the targets
     * are a list of group ids.
     */
    public static void moveStocks(Context context, int fromGroupId, ArrayList<DzOptionalStock> stocks, ArrayList<Integer> targetGroupIds,
                                  final ResponseCallback<List<DzOptionalStockGroup>> callback) {

        AppSettings configSettings = AppSettings.getInstance();
        if (configSettings.isNotRegistered()) {
            new OptionalToastDialog(context).show();
            return;
        }

        // fromGroupId and targetGroupIds are passed through to transferStocks in that order.
        OptionalStockManager.getInstance().transferStocks(context, fromGroupId, stocks, targetGroupIds, callback);
    }

    /**
     * Maps to OptionalStockManager.updateStock, passing the stock together with its new position.
     */
    public static void setStockPosition(Context context, int groupId, DzOptionalStock stock, int position,
                                        final ResponseCallback<List<DzOptionalStockGroup>> callback) {

        AppSettings configSettings = AppSettings.getInstance();
        if (configSettings.isNotRegistered()) {
            new OptionalToastDialog(context).show();
            return;
        }

        // The arguments keep their order: groupId before the stock and position after it, which
        // matches the updateStock signature.
        OptionalStockManager.getInstance().updateStock(context, groupId, stock, position, callback);
    }

    /**
     * Maps to OptionalStockManager.sortGroups, passing the group id and the position it should
     * take.
     */
    public static void reorderGroups(Context context, int groupId, int position,
                                     final ResponseCallback<List<DzOptionalStockGroup>> callback) {
        AppSettings configSettings = AppSettings.getInstance();
        if (configSettings.isNotRegistered()) {
            new OptionalToastDialog(context).show();
            return;
        }

        // groupId and position are passed unchanged to sortGroups, with no range check here.
        OptionalStockManager.getInstance().sortGroups(context, groupId, position, callback);
    }
}
