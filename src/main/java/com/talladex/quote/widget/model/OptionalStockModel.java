/*
 * A lazily created singleton that keeps a cache of the user's optional stocks, filled from
 * OptionalStockManager. queryStocks and refreshStocks refill the cache directly from the manager,
 * with one group or all stocks. loadStocks asks the manager to load the stocks and refills the
 * cache in the success callback before passing the result on. Each query returns the same
 * cachedStocks object, so a later refill changes the list that earlier callers hold.
 */
package com.talladex.quote.widget.model;

import android.content.Context;

import com.talladex.base.data.TFOptionalStock;
import com.talladex.common.optional.api.OptionalStockApi;
import com.talladex.common.optional.control.OptionalStockManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 自选股模型类
 * 缓存自选股列表
 */
public class OptionalStockModel {
    private static OptionalStockModel instance;

    private int selectedIndex = -1;
    private int sortType = 0;
    // 缓存列表
    private final List<TFOptionalStock> allStocks = new ArrayList<>();
    private final List<TFOptionalStock> filteredStocks = new ArrayList<>();
    // 缓存数据
    private final List<TFOptionalStock> cachedStocks = new ArrayList<>();
    private final ArrayList<TFOptionalStock> pendingStocks = new ArrayList<>();
    // tab 名称
    private final String[] tabNames = {"分时", "现价", "涨跌额", "涨跌幅"};

    public static OptionalStockModel getInstance() {
        if (instance == null) {
            instance = new OptionalStockModel();
        }
        return instance;
    }

    // 获取 tabNames
    public String[] getTabNames() {
        // Returns the internal array rather than a copy, so a caller that writes into it changes
        // the tab names for every user of the singleton.
        return tabNames;
    }

    /**
     * 查询分组内的自选股数据
     *
     * @return 返回自选股缓存数据
     */
    public synchronized List<TFOptionalStock> queryStocks(String groupId) {
        // Clearing before adding means the result holds only the requested group. The returned
        // list is the live cache, which the next query, successful load or refresh clears again.
        cachedStocks.clear();
        cachedStocks.addAll(OptionalStockManager.getInstance().getStocksInGroup(groupId));
        return cachedStocks;
    }

    /**
     * 加载自选股数据
     *
     * @param context  上下文
     * @param callback 回调接口
     */
    public synchronized void loadStocks(Context context, OptionalStockApi.OptionalStockCallback callback) {
        OptionalStockManager.getInstance().loadStocks(context, new OptionalStockApi.OptionalStockCallback() {
            @Override
            public void onSuccess(List<TFOptionalStock> stocks) {
                // A null list from the manager leaves the cache empty, but the caller's callback
                // still receives null.
                cachedStocks.clear();
                if (stocks != null) {
                    cachedStocks.addAll(stocks);
                }
                // A null callback is allowed; the cache is still refilled.
                if (callback != null) {
                    callback.onSuccess(stocks);
                }
            }

            // On failure the cache keeps its previous contents and the error is passed to the
            // caller's callback.
            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * 直接刷新当前缓存列表数据
     */
    public synchronized void refreshStocks(String selectedName) {
        cachedStocks.clear();
        // Takes all stocks from the manager, not a single group, so the cache then holds every
        // optional stock.
        cachedStocks.addAll(OptionalStockManager.getInstance().getStocks()); // 直接取最新数据
    }
}
