/*
 * Puts a registration check in front of every optional-stock change before it reaches
 * OptionalStockManager. When AppSettings reports the user as not registered, each method shows
 * StockToastDialog and returns without calling the callback. Otherwise each method forwards its
 * arguments unchanged to the matching manager method, which then owns the callback.
 */
package com.talladex.component.view.stock;

import android.content.Context;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.tfi_export_new_quote.optional.OptionalStockManager;
import com.talladex.tfi_export_new_quote.optional.bean.DzAddGroupResponse;
import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStock;
import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStockGroup;

import java.util.ArrayList;
import java.util.List;

public class OptionalStockGateway {
    public static void addStockToOptional(Context context, int setType, String stockCode, String stockName, int exchangeId, int marketCode, int symbolFlag, ResponseCallback<List<DzOptionalStockGroup>> callback) {
        // In this branch the caller's callback gets neither onSuccess nor onFailure, so any
        // pending state the caller set up before the call stays as it was.
        if (AppSettings.getInstance().isNotRegistered()) {
            new StockToastDialog(context).show();
            return;
        }

        OptionalStockManager.getInstance().addStock(context, setType, stockCode, stockName, exchangeId, marketCode, symbolFlag, callback);
    }

    public static void createGroup(Context context, String groupName, ResponseCallback<DzAddGroupResponse> callback) {
        if (AppSettings.getInstance().isNotRegistered()) {
            new StockToastDialog(context).show();
            return;
        }
        OptionalStockManager.getInstance().addGroup(context, groupName, callback);
    }

    public static void deleteStocks(Context context, List<DzOptionalStock> stocks, ResponseCallback<List<DzOptionalStockGroup>> callback) {
        if (AppSettings.getInstance().isNotRegistered()) {
            new StockToastDialog(context).show();
            return;
        }
        OptionalStockManager.getInstance().removeStocks(context, stocks, callback);
    }

    public static void deleteGroup(Context context, int groupId, ResponseCallback<List<DzOptionalStockGroup>> callback) {
        if (AppSettings.getInstance().isNotRegistered()) {
            new StockToastDialog(context).show();
            return;
        }
        OptionalStockManager.getInstance().deleteGroup(context, groupId, callback);
    }

    /**
     * Forwards to transferStocks, which receives the whole stock list and every selected group id
     * in one call.
     */
    public static void addStocksToGroups(Context context, int setType, ArrayList<DzOptionalStock> stocks, ArrayList<Integer> groups, ResponseCallback<List<DzOptionalStockGroup>> callback) {
        if (AppSettings.getInstance().isNotRegistered()) {
            new StockToastDialog(context).show();
            return;
        }
        OptionalStockManager.getInstance().transferStocks(context, setType, stocks, groups, callback);
    }

    /**
     * groupId and position are passed through as given; no range check is made here.
     */
    public static void modifyStock(Context context, int groupId, DzOptionalStock stock, int position, ResponseCallback<List<DzOptionalStockGroup>> callback) {
        if (AppSettings.getInstance().isNotRegistered()) {
            new StockToastDialog(context).show();
            return;
        }
        OptionalStockManager.getInstance().updateStock(context, groupId, stock, position, callback);
    }


    /**
     * As with modifyStock, groupId and position reach sortGroups without any check in this class.
     */
    public static void sortGroups(Context context, int groupId, int position, ResponseCallback<List<DzOptionalStockGroup>> callback) {
        if (AppSettings.getInstance().isNotRegistered()) {
            new StockToastDialog(context).show();
            return;
        }
        OptionalStockManager.getInstance().sortGroups(context, groupId, position, callback);
    }
}
