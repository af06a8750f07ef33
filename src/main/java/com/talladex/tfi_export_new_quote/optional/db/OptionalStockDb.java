/*
 * Persists watchlist stocks, their groups and a search history in one SQLite database behind a
 * lazily created singleton. init must run first: it builds the open helper that every database
 * method reads, then seeds the five system groups if the group table is empty. replaceGroups
 * clears and rewrites stocks and groups. loadGroupMap reads the stocks back and regroups the rows
 * by GROUPID. queryGroups and loadGroups read the group table and filter on the system ids 0 to 4.
 * Search history is read newest first, and saveSearchHistory skips a code and market pair that is
 * already stored.
 */
package com.talladex.tfi_export_new_quote.optional.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talladex.base.data.config.AppSettings;
import com.talladex.tfi_export_new_quote.optional.OptionalStockManager;
import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStock;
import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStockGroup;

import dz.app.quote.bean.DZSearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logging.Logger;
import net.valvarex.quote.sdk.Utils;
import net.valvarex.quote.sdk.entity.SearchInfo;

/**
 * 对自选股票数据逻辑进行持久化处理
 */
public class OptionalStockDb {
    private static final String TAG = "b";
    /**
     * onCreate and onUpgrade call createTables once for each version below this one, so raising it
     * makes a newly added case in createTables run on existing installs.
     */
    private static final int DB_VERSION = 3;
    private static final String OPTIONAL_STOCK_TABLE = "DzOptionalStock";
    private static final String OPTIONAL_STOCK_GROUP_TABLE = "DzOptionalStockGroup";
    private static final String DB_NAME = "DzOptionalStock.db";
    static final String SEARCH_HISTORY_TABLE = "search_history";
    /**
     * Each stock row repeats its group's id, name and position, so loadGroupMap can rebuild the
     * groups from this table alone; the STOCK_ID autoincrement fixes the load order.
     */
    private static String CREATE_OPTIONAL_STOCK_SQL = "CREATE TABLE IF NOT EXISTS DzOptionalStock(STOCK_ID INTEGER PRIMARY KEY AUTOINCREMENT, CUSTID INTEGER,NAME VARCHAR,CODE VARCHAR,MARKETID INTEGER,EXCHANGEID INTEGER,POSITION INTEGER,CREATETIME VARCHAR,SYMBOLFLAG INTEGER,GROUPID INTEGER,GROUPPOSITION INTEGER,GROUPNAME VARCHAR)";
    /**
     * _ID follows insertion order, and queryGroups sorts by it.
     */
    private static String CREATE_OPTIONAL_STOCK_GROUP_SQL = "CREATE TABLE IF NOT EXISTS DzOptionalStockGroup(_ID INTEGER PRIMARY KEY AUTOINCREMENT, GROUPID INTEGER,GROUPPOSITION INTEGER,GROUPNAME VARCHAR)";
    /**
     * There is no unique key on code and market; duplicates are kept out only by the lookup in
     * saveSearchHistory. MODIFY_TIME holds epoch milliseconds and orders getSearchHistory.
     */
    private static String CREATE_SEARCH_HISTORY_SQL = "CREATE TABLE IF NOT EXISTS " +
            SEARCH_HISTORY_TABLE + " (" +
            "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            OptionalStockColumns.SearchHistoryColumns.MARKET_ID + " INTEGER," +
            OptionalStockColumns.SearchHistoryColumns.CODE + " TEXT," +
            OptionalStockColumns.SearchHistoryColumns.NAME + " TEXT," +
            OptionalStockColumns.SearchHistoryColumns.EXCHANGE_ID + " INTEGER," +
            OptionalStockColumns.SearchHistoryColumns.SYMBOL_FLAG + " INTEGER," +
            OptionalStockColumns.SearchHistoryColumns.MODIFY_TIME + " INTEGER" + ")";
    private static OptionalStockDb sInstance;
    /**
     * Null until init runs; every method that opens the database dereferences it.
     */
    private DbHelper dbHelper;

    private OptionalStockDb() {
    }

    static String getCreateSearchHistorySql() {
        return CREATE_SEARCH_HISTORY_SQL;
    }

    /**
     * Synchronized so concurrent first calls still share one instance; the instance has no
     * database until init is called.
     */
    public static synchronized OptionalStockDb getInstance() {
        if (null == sInstance) {
            sInstance = new OptionalStockDb();
        }
        return sInstance;
    }

    /**
     * Writes one row per stock and returns false at once for a null or empty list. GROUPNAME and
     * GROUPPOSITION come from the group argument, so it must be non-null whenever stocks is
     * non-empty.
     */
    public boolean insertStocks(DzOptionalStockGroup group, List<DzOptionalStock> stocks) {
        if (stocks != null && !stocks.isEmpty()) {
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                for (DzOptionalStock stock : stocks) {
                    ContentValues cv = new ContentValues();
                    cv.put(OptionalStockColumns.CUST_ID, "");
                    cv.put(OptionalStockColumns.CREATE_TIME, stock.createTime);
                    cv.put(OptionalStockColumns.CODE, stock.stockCode);
                    cv.put(OptionalStockColumns.NAME, stock.stockName);
                    cv.put(OptionalStockColumns.MARKET_ID, stock.marketCode);
                    cv.put(OptionalStockColumns.EXCHANGE_ID, stock.exchangeId);
                    cv.put(OptionalStockColumns.SYMBOL_FLAG, stock.symbolFlag);
                    cv.put(OptionalStockColumns.POSITION, stock.groupPosition);
                    // GROUPID comes from the stock, not from group.groupId, so a stock whose
                    // groupId differs from its group argument is reloaded under its own id.
                    cv.put(OptionalStockColumns.GROUP_ID, stock.groupId);
                    cv.put(OptionalStockColumns.GROUP_NAME, group.groupName);
                    cv.put(OptionalStockColumns.GROUP_POSITION, group.position);
                    db.insert(OPTIONAL_STOCK_TABLE, null, cv);
                }
                // True means the loop ran without an exception; the row ids returned by insert are
                // not examined.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Reports whether the group table holds any row; insertDefaultGroups uses it to seed the
     * system groups only once.
     */
    public boolean hasGroupRows() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query(OPTIONAL_STOCK_GROUP_TABLE, null, null, null, null, null, null);
            // On a fresh cursor, moveToNext lands on the first row, so this is true exactly when
            // at least one row exists.
            if (cursor != null && cursor.moveToNext()) {
                return true;
            }
        } catch (Exception e) {
            Logger.d(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Looks up a search history row by code and market; any exception is printed and reported as
     * false.
     */
    public boolean isInSearchHistory(String code, int marketId) {
        String[] projection = {
                OptionalStockColumns.SearchHistoryColumns.SYMBOL_FLAG,
                OptionalStockColumns.SearchHistoryColumns.CODE,
                OptionalStockColumns.SearchHistoryColumns.NAME,
                OptionalStockColumns.SearchHistoryColumns.EXCHANGE_ID,
                OptionalStockColumns.SearchHistoryColumns.MARKET_ID};
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            Cursor cursor = db.query(SEARCH_HISTORY_TABLE, projection,
                    OptionalStockColumns.SearchHistoryColumns.CODE + "=? and " +
                            OptionalStockColumns.SearchHistoryColumns.MARKET_ID
                            + "=?",
                    new String[]{code, marketId + ""}, null, null, null, null);
            if (cursor != null) {
                try {
                    // True if at least one matching row exists; the projected values themselves
                    // are never read.
                    return cursor.moveToFirst();
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Unlike clearOptionalStocks, this has no exception handling, so a database error reaches the
     * caller.
     */
    public void clearSearchHistory() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(SEARCH_HISTORY_TABLE, null, null);
    }

    /**
     * Removes stock rows only; the group table keeps its rows.
     */
    public void clearOptionalStocks() {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(OPTIONAL_STOCK_TABLE, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 加载自选查询
    // 找到所有的自选股票数据,分类并加入到对应的用户组中
    public HashMap<String, DzOptionalStockGroup> loadGroupMap(List<DzOptionalStock> stockList) {
        // Builds a map keyed by String.valueOf(groupId) and refills stockList with every stored
        // stock. stockList must be non-null and mutable, because it is cleared first.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Ascending STOCK_ID keeps each group's list in the order its rows were inserted.
        Cursor cursor = db.query(OPTIONAL_STOCK_TABLE, null, null, null, null, null, "STOCK_ID ASC", null);
        HashMap<String, DzOptionalStockGroup> map = new HashMap<>();
        stockList.clear();

        if (cursor != null && cursor.moveToFirst()) {
            do {
                DzOptionalStockGroup groupPo = null;
                int groupId = cursor.getInt(cursor.getColumnIndex(OptionalStockColumns.GROUP_ID));
                String groupName = cursor.getString(cursor.getColumnIndex(OptionalStockColumns.GROUP_NAME));
                int groupPosition = cursor.getInt(cursor.getColumnIndex(OptionalStockColumns.GROUP_POSITION));
                // The first row seen for a group sets its name and position, and later rows reuse
                // that object. For example, rows (1, group 5), (2, group 7), (3, group 5) give
                // {"5": [1, 3], "7": [2]} and stockList [1, 2, 3].
                if (map.get(String.valueOf(groupId)) == null) {
                    groupPo = new DzOptionalStockGroup();
                    groupPo.groupId = groupId;
                    groupPo.groupName = groupName;
                    groupPo.position = groupPosition;
                } else {
                    groupPo = map.get(String.valueOf(groupId));
                }
                DzOptionalStock stockPo = new DzOptionalStock();
                stockPo.stockName = cursor.getString(cursor.getColumnIndex(OptionalStockColumns.NAME));
                stockPo.stockCode = cursor.getString(cursor.getColumnIndex(OptionalStockColumns.CODE));
                stockPo.marketCode = cursor.getInt(cursor.getColumnIndex(OptionalStockColumns.MARKET_ID));
                stockPo.exchangeId = cursor.getInt(cursor.getColumnIndex(OptionalStockColumns.EXCHANGE_ID));
                stockPo.symbolFlag = cursor.getInt(cursor.getColumnIndex(OptionalStockColumns.SYMBOL_FLAG));
                stockPo.groupId = groupId;
                //记录位置
                stockPo.groupPosition = cursor.getInt(cursor.getColumnIndex(OptionalStockColumns.POSITION));
                // The same object goes into both lists, so a change made through the map is also
                // seen through stockList.
                stockList.add(stockPo);
                groupPo.optionalStockList.add(stockPo);
                // Putting the group again on every row is harmless, because the key maps to the
                // same object.
                map.put(String.valueOf(groupId), groupPo);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        // A group with no stock rows is absent from the map, even if it exists in the group table.
        return map;
    }

    //查询自选分组
    public List<DzOptionalStockGroup> queryGroups(boolean hasSys) {
        // Returns groups in _ID order, which is the order in which they were inserted.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query(OPTIONAL_STOCK_GROUP_TABLE, null, null, null, null, null, "_ID ASC", null);
        List<DzOptionalStockGroup> groupList = new ArrayList<>();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        DzOptionalStockGroup groupPo = new DzOptionalStockGroup();
                        groupPo.groupId = cursor.getInt(cursor.getColumnIndex(OptionalStockColumns.GROUP_ID));
                        groupPo.groupName = cursor.getString(cursor.getColumnIndex(OptionalStockColumns.GROUP_NAME));
                        groupPo.position = (cursor.getInt(cursor.getColumnIndex(OptionalStockColumns.GROUP_POSITION)));
                        // User groups always pass. System ids 0 to 4 pass only when hasSys is
                        // true, so group 7 is always listed and group 3 only with hasSys.
                        if (groupPo.groupId != 0 && groupPo.groupId != 1 && groupPo.groupId != 4
                                && groupPo.groupId != 2 && groupPo.groupId != 3)
                            groupList.add(groupPo);
                        else if (hasSys) {
                            groupList.add(groupPo);
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return groupList;
    }

    //查询系统自选分组(未注册时只有全部)
    public List<DzOptionalStockGroup> loadGroups() {
        // No ORDER BY clause, so rows come back in whatever order SQLite returns them.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query(OPTIONAL_STOCK_GROUP_TABLE, null, null, null, null, null, null, null);
        List<DzOptionalStockGroup> groupList = new ArrayList<>();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        DzOptionalStockGroup groupPo = new DzOptionalStockGroup();
                        groupPo.groupId = cursor.getInt(cursor.getColumnIndex(OptionalStockColumns.GROUP_ID));
                        groupPo.groupName = cursor.getString(cursor.getColumnIndex(OptionalStockColumns.GROUP_NAME));
                        groupPo.position = (cursor.getInt(cursor.getColumnIndex(OptionalStockColumns.GROUP_POSITION)));
                        // An unregistered user sees only group 0. A registered user sees ids 0 to
                        // 4. A user group such as 7 is never returned by this method.
                        if (AppSettings.getInstance().isNotRegistered()) {
                            if (groupPo.groupId == 0)
                                groupList.add(groupPo);
                        } else if (groupPo.groupId == 0 || groupPo.groupId == 1 || groupPo.groupId == 4
                                || groupPo.groupId == 2 || groupPo.groupId == 3) {
                            groupList.add(groupPo);
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return groupList;
    }

    /**
     * Sets dbHelper before anything touches the database. refreshGroupMap is called once the
     * helper exists, and the system groups are seeded afterwards.
     */
    public void init(Context context) {
        dbHelper = new DbHelper(context, DB_NAME, null, DB_VERSION);
        OptionalStockManager.getInstance().refreshGroupMap(true);
        insertDefaultGroups();
    }

    /**
     * Seeds the system groups only when the group table is empty, so calling it on every init adds
     * no duplicates.
     */
    public void insertDefaultGroups() {
        if (!hasGroupRows()) {
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put(OptionalStockColumns.GROUP_ID, 0);
                cv.put(OptionalStockColumns.GROUP_NAME, "全部");
                // The positions are given as strings; the INTEGER column affinity stores 999999
                // down to 999995 as integers. The insert order 0, 4, 1, 2, 3 becomes the _ID order
                // that queryGroups returns.
                cv.put(OptionalStockColumns.GROUP_POSITION, "999999");
                db.insert(OPTIONAL_STOCK_GROUP_TABLE, null, cv);
                ContentValues cvHoldStock = new ContentValues();
                cvHoldStock.put(OptionalStockColumns.GROUP_ID, 4);
                cvHoldStock.put(OptionalStockColumns.GROUP_NAME, "持仓");
                cvHoldStock.put(OptionalStockColumns.GROUP_POSITION, "999998");
                db.insert(OPTIONAL_STOCK_GROUP_TABLE, null, cvHoldStock);
                ContentValues cvHk = new ContentValues();
                cvHk.put(OptionalStockColumns.GROUP_ID, 1);
                cvHk.put(OptionalStockColumns.GROUP_NAME, "港股");
                cvHk.put(OptionalStockColumns.GROUP_POSITION, "999997");
                db.insert(OPTIONAL_STOCK_GROUP_TABLE, null, cvHk);
                ContentValues cvUs = new ContentValues();
                cvUs.put(OptionalStockColumns.GROUP_ID, 2);
                cvUs.put(OptionalStockColumns.GROUP_NAME, "美股");
                cvUs.put(OptionalStockColumns.GROUP_POSITION, "999996");
                db.insert(OPTIONAL_STOCK_GROUP_TABLE, null, cvUs);
                ContentValues cvSh = new ContentValues();
                cvSh.put(OptionalStockColumns.GROUP_ID, 3);
                cvSh.put(OptionalStockColumns.GROUP_NAME, "沪深");
                cvSh.put(OptionalStockColumns.GROUP_POSITION, "999995");
                db.insert(OPTIONAL_STOCK_GROUP_TABLE, null, cvSh);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when a new row is written. A null info or an empty code gives false
     * without touching the database.
     */
    public boolean saveSearchHistory(SearchInfo info) {
        boolean isSaved = false;
        if (info != null && !TextUtils.isEmpty(info.getCode())) {
            // An existing code and market pair returns false and keeps its old MODIFY_TIME, so
            // searching it again does not move it to the top of getSearchHistory.
            if (isInSearchHistory(info.getCode(), info.getMarketId())) {
                return false;
            } else {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put(OptionalStockColumns.SearchHistoryColumns.MARKET_ID, info.getMarketId());
                cv.put(OptionalStockColumns.SearchHistoryColumns.CODE, info.getCode());
                cv.put(OptionalStockColumns.SearchHistoryColumns.NAME, info.getName());
                // The exchange id is computed from the market id by the SDK's Utils, not read from
                // info.
                cv.put(OptionalStockColumns.SearchHistoryColumns.EXCHANGE_ID, Utils.Companion.getExchangeIdBy(info.getMarketId()));
                cv.put(OptionalStockColumns.SearchHistoryColumns.SYMBOL_FLAG, info.getSymbolFlag());
                cv.put(OptionalStockColumns.SearchHistoryColumns.MODIFY_TIME, System.currentTimeMillis());
                // With no unique constraint to conflict on, replace acts as a plain insert. It
                // returns the new row id, or -1 if the insert fails.
                long row = db.replace(SEARCH_HISTORY_TABLE, null, cv);
                if (row > 0) {
                    isSaved = true;
                }
            }
        }
        return isSaved;
    }

    /**
     * Returns up to cnt entries, newest first, each built as a DZSearch and wrapped in a
     * SearchInfo.
     */
    public List<SearchInfo> getSearchHistory(int cnt) {
        List<SearchInfo> list = new ArrayList<>();
        String[] projection = {
                OptionalStockColumns.SearchHistoryColumns.SYMBOL_FLAG,
                OptionalStockColumns.SearchHistoryColumns.CODE,
                OptionalStockColumns.SearchHistoryColumns.NAME,
                OptionalStockColumns.SearchHistoryColumns.EXCHANGE_ID,
                OptionalStockColumns.SearchHistoryColumns.MARKET_ID};
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(SEARCH_HISTORY_TABLE, projection, null, null, null, null,
                    OptionalStockColumns.SearchHistoryColumns.MODIFY_TIME + " DESC", String.valueOf(cnt));
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        DZSearch po = new DZSearch();
                        po.sc_name = cursor.getString(cursor.getColumnIndex(OptionalStockColumns.SearchHistoryColumns.NAME));
                        po.market = cursor.getInt(cursor.getColumnIndex(OptionalStockColumns.SearchHistoryColumns.MARKET_ID));
                        po.code = cursor.getString(cursor.getColumnIndex(OptionalStockColumns.SearchHistoryColumns.CODE));
                        po.sym_flag = cursor.getInt(cursor.getColumnIndex(OptionalStockColumns.SearchHistoryColumns.SYMBOL_FLAG));
                        list.add(new SearchInfo(po));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            // If an exception occurs, the list still holds the rows read before it.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Replaces all stored groups and stocks with myGroups. Each group row is written before its
     * stocks.
     */
    public void replaceGroups(List<DzOptionalStockGroup> myGroups) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Stocks are deleted before the input is checked, so even a null or empty list leaves the
        // stock table empty.
        db.execSQL("delete from " + OPTIONAL_STOCK_TABLE);
        if (myGroups == null || myGroups.isEmpty()) {
            // The group table is cleared only when there are groups to write in its place, so the
            // old group rows survive an empty input.
            return;
        } else {
            db.execSQL("delete from " + OPTIONAL_STOCK_GROUP_TABLE);
        }
        for (DzOptionalStockGroup holdStockGroup : myGroups) {
            ContentValues cvHoldStock = new ContentValues();
            cvHoldStock.put(OptionalStockColumns.GROUP_ID, holdStockGroup.groupId);
            cvHoldStock.put(OptionalStockColumns.GROUP_NAME, holdStockGroup.groupName);
            cvHoldStock.put(OptionalStockColumns.GROUP_POSITION, holdStockGroup.position);
            // Groups are inserted in list order, so their new _ID values, and therefore
            // queryGroups, follow that order.
            db.insert(OPTIONAL_STOCK_GROUP_TABLE, null, cvHoldStock);
            // The group 0 row is stored, but its stock list is not written.
            if (holdStockGroup.groupId == 0) {//全部分组不需要保存
                continue;
            }
            List<DzOptionalStock> stocks = holdStockGroup.optionalStockList;
            // The boolean result is ignored; insertStocks skips null or empty stock lists by
            // itself.
            insertStocks(holdStockGroup, stocks);
        }
    }

    /**
     * Opens the database file and creates or upgrades its schema step by step through
     * createTables.
     */
    private static class DbHelper extends SQLiteOpenHelper {

        public DbHelper(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory,
                        int version) {
            super(context, name, factory, version);
        }

        //创建自选股、分组和搜索历史表
        private void createTables(SQLiteDatabase db, int version) {
            // A schema change for version N belongs under case N, because onCreate and onUpgrade
            // call this method with each version from the old one up to DB_VERSION - 1.
            switch (version) {
                case 0: {
                    // Only case 0 runs SQL. It creates all three tables and then falls through the
                    // empty cases 1 and 2.
                    db.execSQL(CREATE_OPTIONAL_STOCK_SQL);
                    db.execSQL(CREATE_OPTIONAL_STOCK_GROUP_SQL);
                    db.execSQL(getCreateSearchHistorySql());
                }
                case 1: {
                }
                case 2: {
                }
                default:
                    break;
            }
        }

        /**
         * On a fresh database, onCreate runs versions 0, 1 and 2 for DB_VERSION 3, and all three
         * tables are created at version 0.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.getVersion();
            for (int i = 0; i < DB_VERSION; i++) {
                createTables(db, i);
            }
        }

        /**
         * For example, an upgrade from 1 to 3 runs cases 1 and 2, which are empty, so the tables
         * are left as they are. An upgrade from 0 would run case 0, and IF NOT EXISTS lets it run
         * against tables that already exist.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            for (int i = oldVersion; i < newVersion; i++) {
                createTables(db, i);
            }
        }
    }
}
