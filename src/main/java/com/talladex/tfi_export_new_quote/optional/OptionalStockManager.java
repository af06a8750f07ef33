/*
 * Keeps the watchlist groups in step across the server, the local database and an in-memory map.
 * Each mutating call goes through OptionalStockApi. On success, saveGroups writes the returned
 * group list to OptionalStockDb and rebuilds groupMap from it, and only then are events posted and
 * the caller's callback run, so listeners read fresh data. A failure changes neither store and is
 * only passed on. getStocks and containsStock read the in-memory map, so refreshGroupMap or a
 * successful server call must run first; group names and group lists are read straight from the
 * database.
 */
package com.talladex.tfi_export_new_quote.optional;

import android.content.Context;

import com.talladex.base.http.response.ResponseCallback;
import com.talladex.tfi_export_new_quote.optional.api.OptionalStockApi;
import com.talladex.tfi_export_new_quote.optional.bean.DzAddGroupResponse;
import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStock;
import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStockGroup;
import com.talladex.tfi_export_new_quote.optional.db.OptionalStockDb;

import event.GroupSelectEvent;
import g3.OptionalSyncEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import net.valvarex.quote.sdk.entity.SearchInfo;

public class OptionalStockManager {
    /**
     * A single eager instance is shared app-wide, so every caller sees the same groupMap.
     */
    private static OptionalStockManager instance = new OptionalStockManager();

    /**
     * Maps each group id, as a decimal string, to its group and that group's stock list. It is
     * replaced only through setGroupMap and read by getStocks.
     */
    private HashMap<String, DzOptionalStockGroup> groupMap = new HashMap<>();
    private List<DzOptionalStock> stockList = new ArrayList<>();


    /**
     * Reads the groups fresh from the database without touching groupMap; callers install the
     * result with setGroupMap.
     */
    private HashMap<String, DzOptionalStockGroup> buildGroupMap() {
        return OptionalStockDb.getInstance().loadGroupMap(stockList);
    }

    public static OptionalStockManager getInstance() {
        return instance;
    }

    /**
     * On success the server's full group list replaces the local copy before OptionalSyncEvent
     * goes out. callback may be null, in which case the result is only cached.
     */
    public void addStock(Context context, int groupId, String stockCode, String stockName, int exchangeId, int marketCode, int symbolFlag, ResponseCallback<List<DzOptionalStockGroup>> callback) {
        OptionalStockApi.addStock(context, groupId, stockCode, stockName, exchangeId, marketCode, symbolFlag, new ResponseCallback<List<DzOptionalStockGroup>>() {

            @Override
            public void onSuccess(List<DzOptionalStockGroup> data) {
                saveGroups(data);
                EventBus.getDefault().post(new OptionalSyncEvent());
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                if (callback != null) {
                    callback.onFailure(errMsg);
                }
            }
        });
    }

    /**
     * Unlike the other calls, this one caches data.groupStockList and then posts GroupSelectEvent
     * with the new group's id instead of OptionalSyncEvent. The response must therefore carry
     * groupInfo for that id.
     */
    public void addGroup(Context context, String groupName, ResponseCallback<DzAddGroupResponse> callback) {
        OptionalStockApi.addGroup(context, groupName, new ResponseCallback<DzAddGroupResponse>() {
            @Override
            public void onSuccess(DzAddGroupResponse data) {
                saveGroups(data.groupStockList);
                GroupSelectEvent emitEvent = new GroupSelectEvent(0, data.groupInfo.groupId);
                EventBus.getDefault().post(emitEvent);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                if (callback != null) {
                    callback.onFailure(errMsg);
                }
            }
        });
    }

    /**
     * The stockList parameter shadows the field of the same name; the parameter is what gets sent.
     */
    public void addStocksToGroup(Context context, int groupId, ArrayList<DzOptionalStock> stockList, ResponseCallback<List<DzOptionalStockGroup>> callback) {
        OptionalStockApi.addStocksToGroup(context, groupId, stockList, new ResponseCallback<List<DzOptionalStockGroup>>() {

            @Override
            public void onSuccess(List<DzOptionalStockGroup> data) {
                saveGroups(data);
                EventBus.getDefault().post(new OptionalSyncEvent());
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                if (callback != null) {
                    callback.onFailure(errMsg);
                }
            }
        });
    }

    /**
     * 判断自选是否存在股票
     */
    public boolean containsStock(String stockCode, int marketCode) {
        boolean bExist = false;
        // Searches only the combined list of groups 1, 2 and 3 from the in-memory map. A stock
        // held only in another group, or a map that was never loaded, gives false. A match needs
        // both the code and the market to agree.
        List<DzOptionalStock> stocks = getStocks(0);
        if (stocks != null && !stocks.isEmpty()) {
            for (DzOptionalStock stock : stocks) {
                if (stock.stockCode.equals(stockCode) && stock.marketCode == marketCode) {
                    bExist = true;
                    break;
                }
            }
        }

        return bExist;
    }

    public void clearSearchHistory() {
        OptionalStockDb.getInstance().clearSearchHistory();
    }

    /**
     * Empties the stored stocks, then forces a map rebuild so the cache reflects the emptied
     * database. Nothing is sent to the server.
     */
    public void clearStocks() {
        OptionalStockDb.getInstance().clearOptionalStocks();
        refreshGroupMap(true);
    }

    /**
     * 从自选列表删除多只股票
     */
    public void removeStocks(Context context, List<DzOptionalStock> stocks, ResponseCallback<List<DzOptionalStockGroup>> callback) {
        // Follows the same flow as addStock: cache the returned groups, post OptionalSyncEvent,
        // then call back.
        OptionalStockApi.deleteStocks(context, stocks, new ResponseCallback<List<DzOptionalStockGroup>>() {

            @Override
            public void onSuccess(List<DzOptionalStockGroup> data) {
                saveGroups(data);
                EventBus.getDefault().post(new OptionalSyncEvent());
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                if (callback != null) {
                    callback.onFailure(errMsg);
                }
            }
        });
    }

    public void deleteGroup(Context context, int groupId, ResponseCallback<List<DzOptionalStockGroup>> callback) {
        OptionalStockApi.deleteGroup(context, groupId, new ResponseCallback<List<DzOptionalStockGroup>>() {
            @Override
            public void onSuccess(List<DzOptionalStockGroup> data) {
                saveGroups(data);
                EventBus.getDefault().post(new OptionalSyncEvent());
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                if (callback != null) {
                    callback.onFailure(errMsg);
                }
            }
        });
    }

    /**
     * Reads from the database, not from groupMap. Only this method and queryGroups are
     * synchronized on the manager, so they serialize only against each other.
     */
    public synchronized List<DzOptionalStockGroup> getCachedGroups() {
        return OptionalStockDb.getInstance().loadGroups();
    }

    /**
     * Group id 0 collects the stocks of groups 1, 2 and 3.
     */
    public ArrayList<DzOptionalStock> getStocks(int groupId) {
        ArrayList<DzOptionalStock> retStocks;
        // Example: if the map holds group 1 with 2 stocks and group 3 with 4, group 0 yields a new
        // list of 6 with group 1's stocks first. A stock in both groups appears twice, because
        // addAll keeps duplicates.
        if (groupId == 0) {
            retStocks = new ArrayList<>();
            if (groupMap.containsKey(String.valueOf(1))) {
                DzOptionalStockGroup group = groupMap.get(String.valueOf(1));
                retStocks.addAll(Objects.requireNonNull(group).optionalStockList);
            }
            if (groupMap.containsKey(String.valueOf(2))) {
                DzOptionalStockGroup group = groupMap.get(String.valueOf(2));
                retStocks.addAll(Objects.requireNonNull(group).optionalStockList);
            }
            if (groupMap.containsKey(String.valueOf(3))) {
                DzOptionalStockGroup group = groupMap.get(String.valueOf(3));
                retStocks.addAll(Objects.requireNonNull(group).optionalStockList);
            }
        } else {
            if (groupMap.containsKey(String.valueOf(groupId))) {
                DzOptionalStockGroup group = groupMap.get(String.valueOf(groupId));
                // Returns the cached group's own list, not a copy, so any change the caller makes
                // alters groupMap until the next rebuild.
                retStocks = Objects.requireNonNull(group).optionalStockList;
            } else {
                // An unknown id gets a fresh empty list rather than null.
                retStocks = new ArrayList<>();
            }
        }
        return retStocks;
    }

    public String getGroupName(int groupId) {
        String groupName = "";
        // Queries the database on every call. Returns the first matching group's name, or an empty
        // name when no group has that id.
        List<DzOptionalStockGroup> groupList = OptionalStockDb.getInstance().queryGroups(true);
        for (DzOptionalStockGroup group : groupList) {
            if (group.groupId == groupId) {
                groupName = group.groupName;
                break;
            }
        }
        return groupName;
    }

    public synchronized List<DzOptionalStockGroup> queryGroups(boolean bOpt) {
        return OptionalStockDb.getInstance().queryGroups(bOpt);
    }

    public boolean saveSearchHistory(SearchInfo searchInfo) {
        return OptionalStockDb.getInstance().saveSearchHistory(searchInfo);
    }

    public List<SearchInfo> getSearchInfos(int maxCount) {
        return OptionalStockDb.getInstance().getSearchHistory(maxCount);
    }

    public void transferStocks(Context context, int fromGroupId, ArrayList<DzOptionalStock> stocks, ArrayList<Integer> destGroupId, ResponseCallback<List<DzOptionalStockGroup>> callback) {
        OptionalStockApi.moveStocks(context, fromGroupId, stocks, destGroupId, new ResponseCallback<List<DzOptionalStockGroup>>() {
            @Override
            public void onSuccess(List<DzOptionalStockGroup> data) {
                saveGroups(data);
                EventBus.getDefault().post(new OptionalSyncEvent());
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                if (callback != null) {
                    callback.onFailure(errMsg);
                }
            }
        });
    }

    /**
     * true always rebuilds from the database; false rebuilds only while the map is still empty,
     * which gives a lazy first load.
     */
    public void refreshGroupMap(boolean bStock) {
        if (bStock) {
            HashMap<String, DzOptionalStockGroup> groupMap = buildGroupMap();
            setGroupMap(groupMap);
        } else {
            // This groupMap is the field; the local variable of the same name is declared only
            // inside the inner block.
            if (groupMap.size() <= 0) {
                HashMap<String, DzOptionalStockGroup> groupMap = buildGroupMap();
                setGroupMap(groupMap);
            }
        }
    }

    /**
     * Refreshes the cache from the server's list without posting OptionalSyncEvent, unlike the
     * mutating calls.
     */
    public void fetchGroups(Context context, ResponseCallback<List<DzOptionalStockGroup>> callback) {
        OptionalStockApi.getGroupList(context, new ResponseCallback<List<DzOptionalStockGroup>>() {
            @Override
            public void onSuccess(List<DzOptionalStockGroup> data) {
                saveGroups(data);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                if (callback != null) {
                    callback.onFailure(errMsg);
                }
            }
        });
    }

    /**
     * Clears and refills the existing map instead of swapping the reference, so the field keeps
     * one map object for its whole life.
     */
    public void setGroupMap(HashMap<String, DzOptionalStockGroup> groupMap) {
        this.groupMap.clear();
        this.groupMap.putAll(groupMap);
    }

    public void updateStock(Context context, int groupId, DzOptionalStock stock, int position, ResponseCallback<List<DzOptionalStockGroup>> callback) {
        // position goes to the server as the stock's new place in the group; the reordered groups
        // come back and replace the cache.
        OptionalStockApi.sortStock(context, groupId, stock, position, new ResponseCallback<List<DzOptionalStockGroup>>() {
            @Override
            public void onSuccess(List<DzOptionalStockGroup> data) {
                saveGroups(data);
                EventBus.getDefault().post(new OptionalSyncEvent());
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                if (callback != null) {
                    callback.onFailure(errMsg);
                }
            }
        });
    }

    public void sortGroups(Context context, int groupId, int position, ResponseCallback<List<DzOptionalStockGroup>> callback) {
        OptionalStockApi.sortGroups(context, groupId, position, new ResponseCallback<List<DzOptionalStockGroup>>() {

            @Override
            public void onSuccess(List<DzOptionalStockGroup> data) {
                saveGroups(data);
                EventBus.getDefault().post(new OptionalSyncEvent());
                // Posted after OptionalSyncEvent, with -1 for both values, once the cache already
                // holds the new order.
                GroupSelectEvent emitEvent = new GroupSelectEvent(-1, -1);
                EventBus.getDefault().post(emitEvent);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                if (callback != null) {
                    callback.onFailure(errMsg);
                }
            }
        });
    }

    /**
     * Every success handler funnels through here. The database is written first and the map is
     * rebuilt second; in the reverse order groupMap would be filled from the old rows.
     */
    public void saveGroups(List<DzOptionalStockGroup> data){
        OptionalStockDb.getInstance().replaceGroups(data);
        refreshGroupMap(true);
    }
}
