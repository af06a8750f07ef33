/*
 * Keeps the user's watch-list stocks and their groups in step between the server, a local DAO and
 * two in-memory structures: stockList and groupMap, a group-id to group table rebuilt from the
 * DAO. Most mutating calls follow the same chain: fetch or refresh from the server, save locally,
 * rebuild groupMap, change stockList, upload, save stockList again, post OptionalSyncEvent and
 * only then call the caller's callback. Failures at any server step are passed straight to the
 * callback's onFailure. Per-group position counters are shared statically and cleared at the start
 * of each batch, so positions handed out within one batch run on consecutively.
 */
package com.talladex.common.optional.control;

import android.content.Context;
import android.text.TextUtils;

import com.talladex.base.data.TFOptionalStock;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.common.optional.api.OptionalStockApi;
import com.talladex.common.optional.api.OptionalStockRefresher;
import com.talladex.common.optional.db.OptionalStockDao;
import com.talladex.common.optional.model.TFGroupApi;
import com.talladex.common.optional.model.TFOptionalStockGroup;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.velrodor.sdk.market.StockQuote;

import event.GroupChangedEvent;
import g3.OptionalSyncEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * One shared instance holds all the state; the add, remove and replace methods all read and write
 * the same stockList and groupMap.
 */
public class OptionalStockManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static OptionalStockManager sInstance = new OptionalStockManager();

    /**
     * Each stock carries groupId, a comma list of group ids, and groupPosition, a parallel comma
     * list of id_position pairs; createStock reads the first element's position to number new
     * stocks.
     */
    List<TFOptionalStock> stockList = new ArrayList<>();

    /**
     * Filled only through setGroupMap, which replaces its contents rather than the map itself;
     * getStocksInGroup and getGroupStartPosition read it.
     */
    private HashMap<String, TFOptionalStockGroup> groupMap = new HashMap<>();

    /**
     * Holds the last position handed out per group id during the current batch, so a second stock
     * added to the same group gets the next number instead of the same start value; cleared before
     * each batch in addStock, addStocks and addStocksToGroup.
     */
    static HashMap<String, Integer> groupCounters = new HashMap<>();

    /**
     * Builds a new stock but does not add it to stockList; callers do that. Its position is the
     * first list element's position plus one, so a head stock at 7 gives 8, and because the list
     * is only extended after creation every stock made in one batch gets that same value.
     */
    final TFOptionalStock createStock(String code, String name, int setCode, int category, String groupIds) {
        int position = 1;
        if (!stockList.isEmpty()) {
            position = stockList.get(0).position + 1;
        }
        TFOptionalStock stock = new TFOptionalStock();

        stock.setCode = setCode;
        stock.code = code;
        stock.name = name;
        stock.category = category;
        stock.position = position;

        StringBuilder groupStr = new StringBuilder("");
        StringBuilder groupProStr = new StringBuilder("");
        // Pick the fixed market group for the stock's set code
        String fixGroupId = "";
        if (MarketQuoteFormatter.isHkStock(stock.setCode) || stock.setCode == 16) {
            fixGroupId = "1";
        } else if (MarketQuoteFormatter.isAShareMarket(stock.setCode) || stock.setCode == 66
                || stock.setCode == 67 || stock.setCode == 68) {
            fixGroupId = "3";
        } else {
            fixGroupId = "2";
        }
        groupStr.append(fixGroupId);
        // The fixed group's position comes from the counter when this batch already used the
        // group, otherwise from the group's first stock tempPosition plus one, or 1 when the group
        // is unknown or empty. Example: head tempPosition 4 gives "3_5", and the next stock in the
        // same batch gets "3_6".
        if (groupMap.containsKey(fixGroupId)) {
            ArrayList<TFOptionalStock> fixStocks = groupMap.get(fixGroupId).optionalStockList;
            if (fixStocks != null && !fixStocks.isEmpty())  {
                int fixGroupPosition = fixStocks.get(0).tempPosition;
                if (!groupCounters.containsKey(fixGroupId)) {
                    fixGroupPosition = fixGroupPosition + 1;
                } else {
                    fixGroupPosition = groupCounters.get(fixGroupId) + 1;
                }
                groupCounters.put(fixGroupId, fixGroupPosition);
                groupProStr.append(fixGroupId + "_" + fixGroupPosition);
            } else {
                int fixGroupPosition = 1;
                if (groupCounters.containsKey(fixGroupId)) {
                    fixGroupPosition = groupCounters.get(fixGroupId) + 1;
                }
                groupCounters.put(fixGroupId, fixGroupPosition);
                groupProStr.append(fixGroupId + "_" + fixGroupPosition);
            }
        } else {
            int fixGroupPosition = 1;
            if (groupCounters.containsKey(fixGroupId)) {
                fixGroupPosition = groupCounters.get(fixGroupId) + 1;
            }
            groupCounters.put(fixGroupId, fixGroupPosition);
            groupProStr.append(fixGroupId + "_" + fixGroupPosition);
        }
        // Extra ids come from the comma list with the reserved ids 0 to 3 skipped, since the fixed
        // group was already chosen above. Example: fixed "3" and groupIds "5,1,7" give groupId
        // "3,5,7" and groupPosition "3_n,5_n,7_n".
        if (!TextUtils.isEmpty(groupIds)) {
            String[] groups = groupIds.split(",");
            if (groups.length > 0) {
                for (String groupId : groups) {
                    if (!groupId.equals("0") && !groupId.equals("1") && !groupId.equals("3")
                            && !groupId.equals("2")) {
                        groupStr.append("," + groupId);
                        // Same numbering rule as the fixed group: counter plus one if this batch
                        // already used the group, else head tempPosition plus one, else 1.
                        if (groupMap.containsKey(groupId)) {
                            ArrayList<TFOptionalStock> stocks = groupMap.get(groupId).optionalStockList;
                            if (stocks != null && !stocks.isEmpty())  {
                                int groupPosition = 0;
                                if (!groupCounters.containsKey(groupId)) {
                                    groupPosition = stocks.get(0).tempPosition + 1;
                                } else {
                                    groupPosition = groupCounters.get(groupId) + 1;
                                }
                                groupCounters.put(groupId, groupPosition);
                                groupProStr.append("," + groupId + "_" + groupPosition);
                            } else {
                                int groupPosition = 1;
                                if (groupCounters.containsKey(groupId)) {
                                    groupPosition = groupCounters.get(groupId) + 1;
                                }
                                groupCounters.put(groupId, groupPosition);
                                groupProStr.append("," + groupId + "_" + groupPosition);
                            }
                        } else {
                            int groupPosition = 1;
                            if (groupCounters.containsKey(groupId)) {
                                groupPosition = groupCounters.get(groupId) + 1;
                            }
                            groupCounters.put(groupId, groupPosition);
                            groupProStr.append("," + groupId + "_" + groupPosition);
                        }
                    }
                }
            }
        }
        stock.groupId = groupStr.toString();
        stock.groupPosition = groupProStr.toString();
        return stock;
    }

    /**
     * The DAO builds the grouping from the current stockList, so the map only reflects stocks
     * already in that list.
     */
    private HashMap<String, TFOptionalStockGroup> loadGroupMap() {
        return OptionalStockDao.getInstance().getStocksByGroup(stockList);
    }

    public static OptionalStockManager getInstance() {
        return sInstance;
    }

    /**
     * Matches on code and setCode together, since the same code can exist in different markets. A
     * null stock gives false; groupId must not be null, because getStocksInGroup calls equals on
     * it.
     */
    final boolean containsStockInGroup(TFOptionalStock stock, String groupId) {
        if (stock == null) {
            return false;
        }
        List<TFOptionalStock> stocks = getStocksInGroup(groupId);
        for (TFOptionalStock s : stocks) {
            if (s.code.equals(stock.code) && s.setCode == stock.setCode) {
                return true;
            }
        }
        return false;
    }

    /**
     * groupId may hold several comma-separated target ids. Stocks that are not in stockList after
     * the refresh are ignored.
     */
    public void addStocksToGroup(Context context, String groupId, List<TFOptionalStock> stocks,
                                 OptionalStockApi.OptionalStockCallback callback) {
        OptionalStockRefresher.refreshOptionalStocks(context, new OptionalStockApi.OptionalStockCallback() {
            @Override
            public void onSuccess(List<TFOptionalStock> list) {
                saveStocks(list);
                refreshGroupMap(true);
                // Cleared after the refresh so positions are computed from the freshly reloaded
                // groupMap, not from an earlier batch.
                groupCounters.clear();
                boolean isChange = false;
                for(int i = 0; i < stocks.size(); i++) {
                    for (int j = 0; j < stockList.size(); j++) {
                        if (stocks.get(i).code.equals(stockList.get(j).code)
                                && stocks.get(i).setCode == stockList.get(j).setCode) {
                            TFOptionalStock stock = stockList.get(j);
                            StringBuilder groupStr = new StringBuilder(stock.groupId);
                            StringBuilder groupStrPro = new StringBuilder(stock.groupPosition);
                            String[] stockGroups = stock.groupId.split(",");
                            String[] groupIds = groupId.split(",");
                            // A target id is skipped when it already appears in the stock's
                            // groupId or when the group's list already holds a stock with the same
                            // code and setCode, which keeps ids from being duplicated.
                            for(String stringGroupId: groupIds) {
                                boolean isContains = false;
                                for(int k = 0; k < stockGroups.length; k++) {
                                    if (stockGroups[k].equals(stringGroupId) || containsStockInGroup(stock, stringGroupId)) {
                                        isContains = true;
                                        break;
                                    }
                                }
                                if (!isContains) {
                                    groupStr.append("," + stringGroupId);
                                    // The first stock added to group 5 whose head has tempPosition
                                    // 9 gets "5_10"; each later one in this call takes the counter
                                    // plus one.
                                    int groupPosition = getGroupStartPosition(stringGroupId);
                                    if (groupCounters.containsKey(stringGroupId)) {
                                        groupPosition = groupCounters.get(stringGroupId) + 1;
                                    }
                                    groupCounters.put(stringGroupId, groupPosition);
                                    groupStrPro.append("," + stringGroupId + "_" + groupPosition);
                                    isChange = true;
                                }
                            }
                            // isChange is shared across every matched stock, so once it is set,
                            // later stocks are also reassigned; a stock with nothing appended gets
                            // its unchanged strings back.
                            if (isChange) {
                                stock.groupId = groupStr.toString();
                                stock.groupPosition = groupStrPro.toString();
                            }
                        }
                    }
                }
                // When every stock was already in every target group, no upload happens and the
                // callback gets the current stockList at once.
                if (!isChange) {
                    if (callback != null) {
                        callback.onSuccess(stockList);
                    }
                    return;
                }
                // The local save and the sync event happen only after the server accepts the
                // upload; on failure the in-memory groupId edits stay but are not saved.
                OptionalStockApi.uploadOptionalStocks(context, new OptionalStockApi.OptionalStockCallback() {
                    @Override
                    public void onSuccess(List<TFOptionalStock> list) {
                        saveStocks(stockList);
                        EventBus.getDefault().post(new OptionalSyncEvent());
                        if (callback != null) {
                            callback.onSuccess(stockList);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        if (callback != null) {
                            callback.onFailure(message);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                if (callback != null) {
                    callback.onFailure(message);
                }
            }
        });
    }

    /**
     * The callback receives the groups read back from the DAO, system groups included, not the raw
     * server list.
     */
    public void fetchGroups(Context context, OptionalStockApi.GroupListCallback callback) {
        OptionalStockApi.fetchGroups(context, new OptionalStockApi.GroupListCallback() {
            @Override
            public void onSuccess(List<TFOptionalStockGroup> list) {
                if (list != null && !list.isEmpty()) {
                    if (!list.isEmpty()) {
                        // Sorts by position in descending order, so a group at 5 comes before one
                        // at 3 before saving.
                        Collections.sort(list, new Comparator<TFOptionalStockGroup>() {
                            @Override
                            public int compare(TFOptionalStockGroup group1, TFOptionalStockGroup group2) {
                                if(group1.position > group2.position) {
                                    return -1;
                                } else if(group1.position < group2.position) {
                                    return 1;
                                }
                                return 0;
                            }
                        });
                    }
                    // An empty or null server list saves nothing, but the callback still gets
                    // whatever the DAO already holds.
                    OptionalStockDao.getInstance().saveGroups(list, true);
                }
                // The callback runs before groupMap is rebuilt below, so code in it that reads
                // group contents sees the map as it was.
                if (callback != null) {
                    callback.onSuccess(getGroups(true));
                }
                refreshGroupMap(true);
            }

            @Override
            public void onFailure(String message) {
                if (callback != null) {
                    callback.onFailure(message);
                }
            }
        });
    }

    /**
     * Without force the map is loaded only while it is empty, so a populated map is kept as is.
     */
    public void refreshGroupMap(boolean force) {
        if (force) {
            setGroupMap(loadGroupMap());
        } else {
            if (groupMap.size() <= 0) {
                setGroupMap(loadGroupMap());
            }
        }
    }

    /**
     * Copies entries into the existing map instead of swapping the reference.
     */
    public void setGroupMap(HashMap<String, TFOptionalStockGroup> groupMap) {
        this.groupMap.clear();
        this.groupMap.putAll(groupMap);
    }

    /**
     * Two server steps in order: send the group order first, and only when it succeeds fetch the
     * group list, which is then passed to the callback; a failure in either step reaches
     * onFailure.
     */
    public void createGroupsAndFetch(Context context, List<TFGroupApi> list, ResponseCallback callback) {
        OptionalStockApi.sortGroups(context, list, new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                fetchGroups(context, new OptionalStockApi.GroupListCallback() {
                    @Override
                    public void onSuccess(List<TFOptionalStockGroup> list) {
                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        if (callback != null) {
                            callback.onFailure(message);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                if (callback != null) {
                    callback.onFailure(message);
                }
            }
        });
    }

    /**
     * Carries the groupPosition strings from the given stocks over to the matching refreshed
     * stocks in stockList and uploads the result; groupId is left as refreshed.
     */
    public void replaceStocks(Context context, List<TFOptionalStock> stocks, OptionalStockApi.OptionalStockCallback callback) {
        OptionalStockRefresher.refreshOptionalStocks(context, new OptionalStockApi.OptionalStockCallback() {
            @Override
            public void onSuccess(List<TFOptionalStock> list) {
                saveStocks(list);
                refreshGroupMap(true);
                for (TFOptionalStock oldStock : stocks) {
                    for (TFOptionalStock newStock : stockList) {
                        if (oldStock.code.equals(newStock.code) && oldStock.setCode == newStock.setCode) {
                            // Each comma entry keeps only its first two underscore parts, so
                            // "1_3,5_2" stays "1_3,5_2" and "5_2_x" becomes "5_2". Every entry
                            // must contain an underscore, because strings[1] is read without a
                            // check.
                            String[] groupArr = oldStock.groupPosition.split(",");
                            StringBuilder groupStr = new StringBuilder("");
                            if (groupArr != null && groupArr.length > 0) {
                                for (int i = 0; i < groupArr.length; i++) {
                                    String[] strings = groupArr[i].split("_");
                                    // The branches only decide whether a comma follows: every
                                    // entry except the last gets one.
                                    if (groupArr.length > 1) {
                                        if (i < groupArr.length - 1) {
                                            groupStr.append(strings[0] + "_" + strings[1] + ",");
                                        } else if (i == groupArr.length - 1) {
                                            groupStr.append(strings[0] + "_" + strings[1]);
                                        }
                                    } else {
                                        groupStr.append(strings[0] + "_" + strings[1]);
                                    }
                                }
                            }
                            newStock.groupPosition = groupStr.toString();
                        }
                    }
                }
                OptionalStockApi.uploadOptionalStocks(context, new OptionalStockApi.OptionalStockCallback() {
                    @Override
                    public void onSuccess(List<TFOptionalStock> list) {
                        saveStocks(stockList);
                        EventBus.getDefault().post(new OptionalSyncEvent());
                        if (callback != null) {
                            callback.onSuccess(stockList);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        if (callback != null) {
                            callback.onFailure(message);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                if (callback != null) {
                    callback.onFailure(message);
                }
            }
        });
    }

    /**
     * Rebuilding groupMap here keeps group lookups in line with what was just written to the DAO.
     */
    public void saveStocks(List<TFOptionalStock> stocks) {
        OptionalStockDao.getInstance().replaceStocks(stocks);
        refreshGroupMap(true);
    }

    /**
     * Does not check hasStock first, so the caller decides whether a duplicate is allowed.
     */
    public void addStock(Context context, String code, String name, int setCode, int category, String groupIds,
                         OptionalStockApi.OptionalStockCallback callback) {
        OptionalStockApi.fetchOptionalStocks(context, new OptionalStockApi.OptionalStockCallback() {
            @Override
            public void onSuccess(List<TFOptionalStock> list) {
                saveStocks(list);
                // Counters are reset after saving the fetched list so numbering starts from the
                // group heads just loaded.
                groupCounters.clear();
                TFOptionalStock stock = createStock(code, name, setCode, category, groupIds);
                stockList.add(stock);
                OptionalStockApi.uploadOptionalStocks(context, new OptionalStockApi.OptionalStockCallback() {
                    @Override
                    public void onSuccess(List<TFOptionalStock> list) {
                        saveStocks(stockList);
                        EventBus.getDefault().post(new OptionalSyncEvent());
                        if (callback != null) {
                            callback.onSuccess(stockList);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // Removing the stock on failure undoes the in-memory add; the DAO was not
                        // written with it, because the save happens only on success.
                        stockList.remove(stock);
                        if (callback != null) {
                            callback.onFailure(message);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                if (callback != null) {
                    callback.onFailure(message);
                }
            }
        });
    }

    public void createGroup(Context context, String groupId, String groupName, int position, OptionalStockApi.GroupEditCallback callback) {
        OptionalStockApi.editGroup(context, groupId, groupName, position, new OptionalStockApi.GroupEditCallback() {
            @Override
            public void onSuccess(TFOptionalStockGroup group) {
                List<TFOptionalStockGroup> list = new ArrayList<>();
                list.add(group);
                OptionalStockDao.getInstance().saveGroups(list, false);
                EventBus.getDefault().post(new GroupChangedEvent(0, group.groupId));
                if (callback != null) {
                    callback.onSuccess(group);
                }
            }

            @Override
            public void onFailure(String message) {
                if (callback != null) {
                    callback.onFailure(message);
                }
            }
        });
    }

    /**
     * A null or empty list returns at once without calling the callback.
     */
    public void addStocks(Context context, ArrayList<TFOptionalStock> stocks, OptionalStockApi.OptionalStockCallback callback) {
        if (stocks != null && !stocks.isEmpty()) {
            OptionalStockApi.fetchOptionalStocks(context, new OptionalStockApi.OptionalStockCallback() {
                @Override
                public void onSuccess(List<TFOptionalStock> list) {
                    saveStocks(list);
                    groupCounters.clear();
                    final ArrayList<TFOptionalStock> addedStocks = new ArrayList<>();
                    for (TFOptionalStock stock : stocks) {
                        // hasStock checks only stockList, which is extended after the loop, so two
                        // equal entries in the input both pass; stocks already held are skipped
                        // silently.
                        if (!hasStock(stock.code, stock.setCode)) {
                            addedStocks.add(createStock(stock.code, stock.name, stock.setCode, stock.category, stock.groupId));
                        }
                    }
                    stockList.addAll(addedStocks);
                    // When everything was already present the callback gets stockList with no
                    // upload.
                    if (addedStocks.isEmpty()) {
                        if (callback != null) {
                            callback.onSuccess(stockList);
                        }
                        return;
                    }
                    OptionalStockApi.uploadOptionalStocks(context, new OptionalStockApi.OptionalStockCallback() {
                        @Override
                        public void onSuccess(List<TFOptionalStock> list) {
                            saveStocks(stockList);
                            EventBus.getDefault().post(new OptionalSyncEvent());
                            if (callback != null) {
                                callback.onSuccess(stockList);
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            // Rolls back exactly the stocks this call added, leaving the fetched
                            // list in place.
                            stockList.removeAll(addedStocks);
                            if (callback != null) {
                                callback.onFailure(message);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(String message) {
                    if (callback != null) {
                        callback.onFailure(message);
                    }
                }
            });
        }
    }

    /**
     * Linear scan of stockList matching both code and setCode.
     */
    public boolean hasStock(String code, int setCode) {
        List<TFOptionalStock> list = getStocks();
        if (list != null && !list.isEmpty()) {
            for (TFOptionalStock stock : list) {
                if (stock.code.equals(code) && stock.setCode == setCode) {
                    return true;
                }
            }
        }
        return false;
    }

    public void clearSearchHistory() {
        OptionalStockDao.getInstance().clearSearchHistory();
    }

    public void removeStock(Context context, String code, int setCode, OptionalStockApi.OptionalStockCallback callback) {
        // An empty code returns at once without calling the callback.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        OptionalStockRefresher.refreshOptionalStocks(context, new OptionalStockApi.OptionalStockCallback() {
            @Override
            public void onSuccess(List<TFOptionalStock> list) {
                // The stock is deleted through the DAO before the upload, and groupMap is rebuilt
                // right away from it.
                OptionalStockDao.getInstance().deleteStock(code, setCode);
                refreshGroupMap(true);
                OptionalStockApi.uploadOptionalStocks(context, new OptionalStockApi.OptionalStockCallback() {
                    @Override
                    public void onSuccess(List<TFOptionalStock> list) {
                        saveStocks(stockList);
                        EventBus.getDefault().post(new OptionalSyncEvent());
                        if (callback != null) {
                            callback.onSuccess(stockList);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        if (callback != null) {
                            callback.onFailure(message);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                if (callback != null) {
                    callback.onFailure(message);
                }
            }
        });

    }

    /**
     * The callback gets the groups left in the DAO without system groups; the id deleted locally
     * is the one the server returns.
     */
    public void deleteGroup(Context context, String groupId, OptionalStockApi.GroupListCallback callback) {
        OptionalStockApi.deleteGroup(context, groupId, new OptionalStockApi.GroupDeleteCallback() {
            @Override
            public void onSuccess(String groupId) {
                OptionalStockDao.getInstance().deleteGroup(groupId);
                if (callback != null) {
                    callback.onSuccess(getGroups(false));
                }
            }

            @Override
            public void onFailure(String message) {
                if (callback != null) {
                    callback.onFailure(message);
                }
            }
        });
    }

    /**
     * A null or empty list returns at once without calling the callback.
     */
    public void removeStocks(Context context, ArrayList<TFOptionalStock> stocks, OptionalStockApi.OptionalStockCallback callback) {
        if (stocks != null && !stocks.isEmpty()) {
            OptionalStockRefresher.refreshOptionalStocks(context, new OptionalStockApi.OptionalStockCallback() {
                @Override
                public void onSuccess(List<TFOptionalStock> list) {
                    OptionalStockDao.getInstance().deleteStocks(stocks);
                    refreshGroupMap(true);
                    OptionalStockApi.uploadOptionalStocks(context, new OptionalStockApi.OptionalStockCallback() {
                        @Override
                        public void onSuccess(List<TFOptionalStock> list) {
                            saveStocks(stockList);
                            EventBus.getDefault().post(new OptionalSyncEvent());
                            if (callback != null) {
                                callback.onSuccess(stockList);
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            if (callback != null) {
                                callback.onFailure(message);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(String message) {
                    if (callback != null) {
                        callback.onFailure(message);
                    }
                }
            });
        }
    }

    /**
     * Passes the refreshed list straight to the callback; nothing is saved and groupMap is not
     * rebuilt here.
     */
    public void loadStocks(Context context, OptionalStockApi.OptionalStockCallback callback) {
        OptionalStockRefresher.refreshOptionalStocks(context, new OptionalStockApi.OptionalStockCallback() {
            @Override
            public void onSuccess(List<TFOptionalStock> list) {
                if (callback != null) {
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(String message) {
                if (callback != null) {
                    callback.onFailure(message);
                }
            }
        });
    }

    /**
     * Returns the field itself, so callers that change the list change the manager's state.
     */
    public List<TFOptionalStock> getStocks() {
        return stockList;
    }

    /**
     * Synchronized on the shared instance, like getGroups.
     */
    public synchronized List<TFOptionalStockGroup> getGroupsFromDb() {
        return OptionalStockDao.getInstance().getVisibleGroups();
    }

    /**
     * Uses the first group from the DAO list without system groups; a first group at position 4
     * gives 5, and no groups gives 1.
     */
    public int getNextGroupPosition() {
        List<TFOptionalStockGroup> list = OptionalStockDao.getInstance().getGroups(false);
        if (list != null && !list.isEmpty()) {
            return list.get(0).position + 1;
        }
        return 1;
    }

    /**
     * Id "0" is an all-stocks view built fresh from fixed groups 1, 3 and 2 in that order; any
     * other known id returns the group's own list, and an unknown one a new empty list.
     */
    public ArrayList<TFOptionalStock> getStocksInGroup(String groupId) {
        if (groupId.equals("0")) {
            ArrayList<TFOptionalStock> allStocks = new ArrayList<TFOptionalStock>();
            if (groupMap.get("1") != null) {
                allStocks.addAll(groupMap.get("1").optionalStockList);
            }
            if (groupMap.get("3") != null) {
                allStocks.addAll(groupMap.get("3").optionalStockList);
            }
            if (groupMap.get("2") != null) {
                allStocks.addAll(groupMap.get("2").optionalStockList);
            }
            return allStocks;
        }
        if (groupMap.get(groupId) != null) {
            return groupMap.get(groupId).optionalStockList;
        }
        return new ArrayList<TFOptionalStock>();
    }

    /**
     * Searches groups including system groups and returns an empty string when no id matches.
     */
    public String getGroupName(String groupId) {
        List<TFOptionalStockGroup> list = OptionalStockDao.getInstance().getGroups(true);
        for (TFOptionalStockGroup item : list) {
            if (item.groupId.equals(groupId)) {
                return item.groupName;
            }
        }
        return "";
    }

    public synchronized List<TFOptionalStockGroup> getGroups(boolean containSystemGroup) {
        return OptionalStockDao.getInstance().getGroups(containSystemGroup);
    }

    /**
     * Same start rule createStock uses: 1 for an unknown or empty group, otherwise the first
     * stock's tempPosition plus one, so 9 gives 10.
     */
    public int getGroupStartPosition(String groupId) {
        if (groupMap.get(groupId) == null || groupMap.get(groupId).optionalStockList == null
                || groupMap.get(groupId).optionalStockList.isEmpty()) {
            return 1;
        }
        return groupMap.get(groupId).optionalStockList.get(0).tempPosition + 1;
    }

    /**
     * Passes the DAO's boolean result straight through.
     */
    public boolean addSearchHistory(StockQuote quote) {
        return OptionalStockDao.getInstance().addSearchHistory(quote);
    }

    /**
     * maxNum is handed to the DAO, which decides how many entries to return.
     */
    public List<StockQuote> getSearchHistory(int maxNum) {
        return OptionalStockDao.getInstance().getSearchHistory(maxNum);
    }
}
