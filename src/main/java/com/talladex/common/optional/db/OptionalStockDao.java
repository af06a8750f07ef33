/*
 * Stores a stock watchlist, its groups and a stock search history in one SQLite database, behind a
 * lazily created singleton. open(context) must run before any other method, because every query
 * goes through dbHelper, which stays null until then. A stock row keeps its group memberships as a
 * comma-separated GROUPID list and its per-group order as a GROUPPOSITION list of
 * "groupId_position" entries. getStocksByGroup parses these strings into per-group lists, and
 * deleteGroup rewrites them. After a group is deleted, the DAO also asks OptionalStockManager to
 * refresh its group map and posts a GroupChangedEvent on the default EventBus.
 */
package com.talladex.common.optional.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talladex.base.data.TFOptionalStock;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.model.TFJsonOptionalStock;
import com.talladex.base.util.CommonUtils;
import com.talladex.common.optional.control.OptionalStockManager;
import com.talladex.common.optional.model.TFOptionalStockGroup;
import com.velrodor.sdk.market.StockQuote;

import event.GroupChangedEvent;

import functions.ValueConsumer;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import logging.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * 自选股数据库操作
 */
public class OptionalStockDao {

    /**
     * Tag passed to Logger when hasGroups catches an exception.
     */
    private static final String TAG = "b";

    private static final String DB_NAME = "TFOptionalStock.db";
    /**
     * On a fresh install, onCreate passes each step index below this value to runMigration, and
     * onUpgrade walks the steps between the stored and new versions.
     */
    private static final int DB_VERSION = 2;
    private static final String TABLE_STOCK = "TFOptionalStock";
    private static final String TABLE_STOCK_GROUP = "TFOptionalStockGroup";
    /**
     * Package-private, unlike the other table names, so code in this package can refer to the
     * search history table.
     */
    static final String TABLE_SEARCH_HISTORY = "search_history";

    /**
     * Created by getInstance; its dbHelper is set only by open.
     */
    private static OptionalStockDao instance;
    private OptionalStockDbHelper dbHelper;

    /**
     * POSITION is the global watchlist order, and insertStocks appends new rows after the current
     * maximum. GROUPID and GROUPPOSITION are free-form strings holding comma-separated lists.
     * NEEDSYNC is matched against "1" in getStocksNeedingSync.
     */
    private static String CREATE_STOCK_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_STOCK + "("
            + "STOCK_ID INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "CUSTID INTEGER,"
            + "NAME VARCHAR,"
            + "CODE VARCHAR,"
            + "SETCODE INTEGER,"
            + "CATEGORY INTEGER,"
            + "POSITION INTEGER,"
            + "GROUPID VARCHAR,"
            + "CREATETIME VARCHAR,"
            + "SYNCTIME VARCHAR,"
            + "GROUPPOSITION VARCHAR,"
            + "NEEDSYNC INTEGER"
            + ")";

    /**
     * GROUPID is declared INTEGER but is written and compared as a string. saveGroups also deletes
     * with a numeric comparison on it. Ids 0 to 4 are treated as system groups by getGroups and
     * getVisibleGroups.
     */
    private static String CREATE_STOCK_GROUP_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_STOCK_GROUP + "("
            + "_ID INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "GROUPID INTEGER,"
            + "GROUPPOSITION INTEGER,"
            + "GROUPNAME VARCHAR"
            + ")";

    /**
     * modify_time holds System.currentTimeMillis() at insert, and getSearchHistory sorts by it
     * newest first.
     */
    private static String CREATE_SEARCH_HISTORY_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_SEARCH_HISTORY + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "setcode INTEGER," // 股票市场
            + "code TEXT," // 股票代码
            + "name TEXT," // 股票名称
            + "category INTEGER," // 品种代码
            + "orig_category INTEGER," // 原始类型
            + "modify_time INTEGER)";

    /**
     * Used by createAllTables to build the search history table with the same statement as the
     * other tables.
     */
    static String getSearchHistorySql() {
        return CREATE_SEARCH_HISTORY_SQL;
    }

    /**
     * Only getInstance constructs the DAO, so every caller shares one dbHelper.
     */
    private OptionalStockDao() {
    }

    /**
     * Opens and versions the database file and builds the schema through the shared runMigration
     * path.
     */
    private static class OptionalStockDbHelper extends SQLiteOpenHelper {
        public OptionalStockDbHelper(@Nullable final Context context, @Nullable final String name, @Nullable final SQLiteDatabase.CursorFactory factory, final int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(final SQLiteDatabase db) {
            db.getVersion();
            // Runs every step from 0, so a fresh install goes through the same code as an upgrade
            // from version 0.
            for (int i = 0; i < DB_VERSION; i++) {
                runMigration(db, i);
            }
        }

        @Override
        public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            // Runs the steps from oldVersion up to newVersion minus one. For example, an upgrade
            // from 1 to 2 runs only step 1.
            for (int i = oldVersion; i < newVersion; i++) {
                runMigration(db, i);
            }
        }

        /**
         * The step index is the version being upgraded from. Only step 0 creates tables, and every
         * CREATE uses IF NOT EXISTS, so running it against existing tables changes nothing.
         */
        private void runMigration(final SQLiteDatabase db, final int oldVersion) {
            if (oldVersion == 0) {
                createAllTables(db);
            }
        }

        private void createAllTables(final SQLiteDatabase db) {
            db.execSQL(CREATE_STOCK_TABLE_SQL);
            db.execSQL(CREATE_STOCK_GROUP_TABLE_SQL);
            db.execSQL(getSearchHistorySql());
        }
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized OptionalStockDao getInstance() {
        if (instance == null) {
            instance = new OptionalStockDao();
        }
        return instance;
    }

    public void replaceStocks(List<TFOptionalStock> stocks) {
        // Because the table is emptied first, the existsStock check in insertStocks only drops
        // duplicates inside the given list. getMaxPosition then returns -1 on the empty table, so
        // positions restart at 0. A null or empty list still clears the table and inserts nothing.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // 先清空再插入数据库
        db.execSQL("delete from " + TABLE_STOCK);
        insertStocks(stocks);
    }


    /**
     * 插入自选股持久化存储
     */
    public boolean insertStocks(List<TFOptionalStock> stocks) {
        // Returns false without opening the database.
        if (stocks == null || stocks.isEmpty()) {
            return false;
        }
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // New stocks go after the current last one. If the highest POSITION is 7, the first
            // inserted stock gets 8 and the next gets 9. On an empty table, -1 plus 1 gives 0.
            int maxPosition = getMaxPosition();
            int position = maxPosition + 1;
            for (TFOptionalStock stock : stocks) {
                // A stock whose CODE and SETCODE already exist is skipped and does not use up a
                // position. Each insert is visible to the next check, so a repeat later in the
                // same list is skipped too.
                if (existsStock(stock.code, stock.setCode)) {
                    continue;
                }
                ContentValues values = new ContentValues();
                // CUSTID, CREATETIME and SYNCTIME are written as empty strings; only the fields
                // taken from the stock carry data.
                values.put("CUSTID", "");
                values.put("CODE", stock.code);
                values.put("POSITION", position);
                values.put("GROUPID", stock.groupId);
                values.put("CREATETIME", "");
                values.put("SYNCTIME", "");
                values.put("NEEDSYNC", stock.needSync);
                values.put("SETCODE", stock.setCode);
                values.put("CATEGORY", stock.category);
                values.put("NAME", stock.name);
                values.put("GROUPPOSITION", stock.groupPosition);
                // The row id returned by insert is not checked, so the method returns true once
                // the loop ends, even if every stock was skipped.
                db.insert(TABLE_STOCK, null, values);
                position++;
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public boolean updatePositions(List<TFOptionalStock> stocks) {
        if (stocks == null || stocks.isEmpty()) {
            return false;
        }
        try {
            // Each stock's position is written to the row with its STOCK_ID, so the stocks must
            // come from rows read back from this table. A STOCK_ID that matches no row updates
            // nothing.
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            for (int i = 0; i < stocks.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("POSITION", stocks.get(i).position);
                db.update(TABLE_STOCK, values, "STOCK_ID=?", new String[]{stocks.get(i).STOCK_ID + ""});
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean updateGroupIds(List<TFOptionalStock> stocks) {
        if (stocks == null || stocks.isEmpty()) {
            return false;
        }
        try {
            // Overwrites the whole GROUPID list of each row matched by STOCK_ID with the stock's
            // current groupId string.
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            for (int i = 0; i < stocks.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("GROUPID", stocks.get(i).groupId);
                db.update(TABLE_STOCK, values, "STOCK_ID=?", new String[]{stocks.get(i).STOCK_ID + ""});
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 查询数据库中股票代码是否存在
     */
    private boolean existsStock(String code, int setCode) {
        // Any row with the same CODE and SETCODE counts, whatever its groups. The GROUPID column
        // is selected only so the cursor has a column to return.
        Cursor cursor;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        boolean exists = true;
        String[] args = new String[]{"GROUPID"};
        cursor = db.query(TABLE_STOCK, args, "CODE=? and SETCODE=? ", new String[]{code, String.valueOf(setCode)}, null, null, null, null);
        // A null cursor or an empty result means the stock is absent.
        if (cursor == null || !cursor.moveToFirst()) {
            exists = false;
        }
        if (cursor != null) {
            cursor.close();
        }
        return exists;
    }

    /***
     * 查询数据库中是否存在分组信息
     */
    public boolean hasGroups() {
        // Any row counts, the default system groups included. An exception is logged and reported
        // as no groups.
        boolean hasGroups = false;
        Cursor cursor = null;

        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            // Selects every column of every row but only steps once, to see whether a first row
            // exists.
            cursor = db.query(TABLE_STOCK_GROUP, null, null, null, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                hasGroups = true;
            }
        } catch (Exception e) {
            Logger.d(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return hasGroups;
    }

    /**
     * 查询查询历史中是否存在
     *
     * @param code 股票代码
     * @param setCode 股票市场
     */
    public boolean existsSearchHistory(String code, int setCode) {
        // The match is on code and market together, so the same code in another market is treated
        // as a separate entry. A query exception is printed and reported as not found.
        Cursor cursor = null;
        String[] args = new String[]{"setcode", "code", "name", "category", "orig_category"};
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            cursor = db.query(TABLE_SEARCH_HISTORY, args, "code=? and setcode=?", new String[]{code, setCode + ""}, null, null, null, null);

            return (cursor != null && cursor.moveToFirst());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    public void clearSearchHistory() {
        // Not wrapped in try, so a database error reaches the caller, unlike in clearStocks.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(TABLE_SEARCH_HISTORY, null, null);
    }

    public void clearStocks() {
        try {
            // Removes every watchlist row; groups and search history are left as they are.
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(TABLE_STOCK, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteStock(String code, int setCode) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Deletes every row with this code and market, whatever groups it belongs to.
            db.delete(TABLE_STOCK, "CODE=? and SETCODE=?", new String[]{code, String.valueOf(setCode)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteStocks(ArrayList<TFOptionalStock> stocks) {
        // A null or empty list is ignored. Otherwise each stock is deleted by code and market, and
        // an exception stops the loop with earlier deletes kept.
        if (stocks == null || stocks.isEmpty()) {
            return;
        }
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            for (TFOptionalStock stock : stocks) {
                db.delete(TABLE_STOCK, "CODE=? and SETCODE=?", new String[]{stock.code, String.valueOf(stock.setCode)});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteGroup(final String groupId) {
        boolean groupChanged = false;
        SQLiteDatabase db = null;
        try {
            // If opening the database throws, db stays null and the method returns before touching
            // stocks or posting the event.
            db = dbHelper.getWritableDatabase();
            db.delete(TABLE_STOCK_GROUP, "GROUPID=?", new String[]{groupId});
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (db == null) {
            return;
        }
        String[] columns = new String[]{"STOCK_ID", "GROUPID"};
        Cursor cursor;
        // Scans every stock, in POSITION order, to remove groupId from its GROUPID list.
        cursor = dbHelper.getWritableDatabase().query(TABLE_STOCK, columns, null, null, null, null, "POSITION", null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String s = cursor.getString(cursor.getColumnIndex("GROUPID"));
                String[] split = s.split(",");
                if (split != null && split.length > 0) {
                    boolean include = false;
                    StringBuilder stringBuilder = new StringBuilder("");
                    // Only whole ids are matched, so deleting "7" leaves "17" in place. For
                    // "0,7,12" the builder ends as "0,12,", and the trailing comma is then trimmed
                    // to give "0,12".
                    for (String s1 : split) {
                        if (s1.equals(groupId)) {
                            include = true;
                        } else {
                            stringBuilder.append(s1);
                            stringBuilder.append(",");
                        }
                    }
                    // Only rows that contained the id are rewritten. A stock whose only group was
                    // the deleted one ends with an empty GROUPID. GROUPPOSITION entries for the
                    // group are not touched.
                    if (include) {
                        String ss = stringBuilder.toString();
                        if (stringBuilder.toString().endsWith(",")) {
                            ss = ss.substring(0, ss.length() - 1);
                        }
                        ContentValues values = new ContentValues();
                        values.put("GROUPID", ss);
                        db.update(TABLE_STOCK, values, "STOCK_ID=?", new String[]{cursor.getString(cursor.getColumnIndex("STOCK_ID"))});
                        groupChanged = true;
                    }
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        // The manager is refreshed only when at least one stock changed. The event is posted in
        // every case that reaches this point, even if no group row matched.
        if (groupChanged) {
            OptionalStockManager.getInstance().refreshGroupMap(true);
        }
        EventBus.getDefault().post(new GroupChangedEvent(1, groupId));
    }

    /**
     * 查询自选股持久化存储返回json格式
     */
    public ArrayList<TFJsonOptionalStock> getJsonStocks() {
        Cursor cursor;
        // Returns every row in ascending POSITION order. Non-empty codes go through
        // CommonUtils.padStockCode, and empty codes are kept as read.
        cursor = dbHelper.getWritableDatabase().query(TABLE_STOCK, null, null, null, null, null, "POSITION", null);
        ArrayList<TFJsonOptionalStock> Stocks = new ArrayList<TFJsonOptionalStock>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                TFJsonOptionalStock Stock = new TFJsonOptionalStock();
                Stock.STOCK_ID = cursor.getInt(cursor.getColumnIndex("STOCK_ID"));
                Stock.name = cursor.getString(cursor.getColumnIndex("NAME"));
                Stock.code = cursor.getString(cursor.getColumnIndex("CODE"));
                if (!TextUtils.isEmpty(Stock.code)) {
                    Stock.code = CommonUtils.padStockCode(Stock.code);
                }
                Stock.setCode = cursor.getInt(cursor.getColumnIndex("SETCODE"));
                Stock.category = cursor.getInt(cursor.getColumnIndex("CATEGORY"));
                Stock.groupId = cursor.getString(cursor.getColumnIndex("GROUPID"));
                Stocks.add(Stock);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return Stocks;
    }

    public HashMap<String, TFOptionalStockGroup> getStocksByGroup(List<TFOptionalStock> list) {
        // The caller's list is cleared and refilled with one entry per row in POSITION order,
        // whatever the row's groups. The returned map is keyed by group id string, and a stock in
        // several groups appears as a separate object in each group's list.
        List<TFOptionalStock> allStock = list;
        Cursor cursor;
        cursor = dbHelper.getWritableDatabase().query(TABLE_STOCK, null, null, null, null, null, "POSITION", null);
        HashMap<String, TFOptionalStockGroup> result = new HashMap<>();
        allStock.clear();
        try {
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String groupIds = cursor.getString(cursor.getColumnIndex("GROUPID"));
                String groupPositions = cursor.getString(cursor.getColumnIndex("GROUPPOSITION"));
                // The do-while(false) lets each break skip only the grouping step; the row is
                // still added to allStock below.
                do {
                    if (TextUtils.isEmpty(groupIds) || TextUtils.isEmpty(groupPositions)) {
                        break;
                    }
                    String[] split = groupIds.split(",");
                    String[] sGroupPositions = groupPositions.split(",");
                    // The length checks catch lists made only of separators. For example,
                    // ",".split(",") gives an empty array.
                    if (split.length <= 0 || sGroupPositions.length <= 0) {
                        break;
                    }
                    // Maps each group id to the stock's position within that group. With
                    // GROUPPOSITION "7_3,0_9", group 7 maps to 3 and group 0 maps to 9. An entry
                    // without "_" is ignored. A non-numeric position makes parseInt throw, which
                    // leaves the method after the finally block closes the cursor.
                    HashMap<String, Integer> groupTempPositionMap = new HashMap<>();
                    for (String sGroupPosition : sGroupPositions) {
                        String[] split1 = sGroupPosition.split("_");
                        if (split1 != null && split1.length > 1) {
                            groupTempPositionMap.put(split1[0], Integer.parseInt(split1[1]));
                        }
                    }

                    for (String s : split) {
                        TFOptionalStock TFOptionalStock = new TFOptionalStock();
                        TFOptionalStock.STOCK_ID = cursor.getInt(cursor.getColumnIndex("STOCK_ID"));
                        TFOptionalStock.name = cursor.getString(cursor.getColumnIndex("NAME"));
                        TFOptionalStock.code = cursor.getString(cursor.getColumnIndex("CODE"));
                        TFOptionalStock.setCode = cursor.getInt(cursor.getColumnIndex("SETCODE"));
                        TFOptionalStock.category = cursor.getInt(cursor.getColumnIndex("CATEGORY"));
                        TFOptionalStock.position = cursor.getInt(cursor.getColumnIndex("POSITION"));
                        TFOptionalStock.groupId = cursor.getString(cursor.getColumnIndex("GROUPID"));
                        TFOptionalStock.groupPosition = cursor.getString(cursor.getColumnIndex("GROUPPOSITION"));
                        TFOptionalStockGroup optionalStockGroup = result.get(s) == null ? new TFOptionalStockGroup() : result.get(s);
                        // A group with no GROUPPOSITION entry gets tempPosition 1. For GROUPID
                        // "0,7" with GROUPPOSITION "7_3", the copy in group 7 gets 3 and the copy
                        // in group 0 gets 1.
                        if (groupTempPositionMap.containsKey(s)) {
                            TFOptionalStock.tempPosition = groupTempPositionMap.get(s);
                        } else {
                            TFOptionalStock.tempPosition = 1;
                        }
                        optionalStockGroup.optionalStockList.add(TFOptionalStock);
                        result.put(s, optionalStockGroup);
                    }
                } while (false);
                TFOptionalStock TFOptionalStock = new TFOptionalStock();
                TFOptionalStock.STOCK_ID = cursor.getInt(cursor.getColumnIndex("STOCK_ID"));
                TFOptionalStock.name = cursor.getString(cursor.getColumnIndex("NAME"));
                TFOptionalStock.code = cursor.getString(cursor.getColumnIndex("CODE"));
                TFOptionalStock.setCode = cursor.getInt(cursor.getColumnIndex("SETCODE"));
                TFOptionalStock.category = cursor.getInt(cursor.getColumnIndex("CATEGORY"));
                TFOptionalStock.position = cursor.getInt(cursor.getColumnIndex("POSITION"));
                TFOptionalStock.groupId = cursor.getString(cursor.getColumnIndex("GROUPID"));
                TFOptionalStock.groupPosition = cursor.getString(cursor.getColumnIndex("GROUPPOSITION"));
                allStock.add(TFOptionalStock);
            } while (cursor.moveToNext());
        }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        Iterator<Map.Entry<String, TFOptionalStockGroup>> iterator = result.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, TFOptionalStockGroup> next = iterator.next();
            ArrayList<TFOptionalStock> optionalStockList = next.getValue().optionalStockList;
            if (optionalStockList != null && !optionalStockList.isEmpty()) {
                // Group "0" is ordered by global POSITION and every other group by tempPosition,
                // both descending. Positions 3, 8, 5 come out as 8, 5, 3.
                if (next.getKey().equals("0")) {
                    Collections.sort(optionalStockList, new Comparator<TFOptionalStock>() {
                        @Override
                        public int compare(TFOptionalStock o1, TFOptionalStock o2) {
                            return o2.position - o1.position;
                        }
                    });
                } else {
                    Collections.sort(optionalStockList, new Comparator<TFOptionalStock>() {
                        @Override
                        public int compare(TFOptionalStock o1, TFOptionalStock o2) {
                            return o2.tempPosition - o1.tempPosition;
                        }
                    });
                }
            }
        }

        return result;
    }

    public List<TFOptionalStockGroup> getGroups(boolean containSystemGroup) {
        // Ids 0 to 4 are dropped unless containSystemGroup is true. An exception while reading is
        // printed and keeps the groups read so far.
        Cursor cursor = dbHelper.getWritableDatabase().query(TABLE_STOCK_GROUP, null, null, null, null, null, null, null);

        List<TFOptionalStockGroup> result = new ArrayList<>();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        TFOptionalStockGroup group = new TFOptionalStockGroup();
                        group.groupId = cursor.getString(cursor.getColumnIndex("GROUPID"));
                        group.groupName = cursor.getString(cursor.getColumnIndex("GROUPNAME"));
                        group.position = cursor.getInt(cursor.getColumnIndex("GROUPPOSITION"));

                        if (group.groupId.equals("0") || group.groupId.equals("1")
                                || group.groupId.equals("4") || group.groupId.equals("2")
                                || group.groupId.equals("3")) {
                            if (containSystemGroup) {
                                result.add(group);
                            }
                        } else {
                            result.add(group);
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }

        if (!result.isEmpty()) {
            // Sorts by GROUPPOSITION descending, so the defaults stored at 999999 down to 999995
            // come before user groups with smaller positions.
            Collections.sort(result, new Comparator<TFOptionalStockGroup>() {
                @Override
                public int compare(TFOptionalStockGroup lhs, TFOptionalStockGroup rhs) {
                    if (lhs.position > rhs.position) {
                        return -1;
                    } else if (lhs.position < rhs.position) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
        }

        return result;
    }

    public List<TFOptionalStockGroup> getVisibleGroups() {
        // When AppSettings reports the user as not registered, only group "0" is returned.
        // Otherwise only ids 0 to 4 are returned. Groups with other ids are never included, and
        // the list keeps the database's order because it is not sorted.
        Cursor cursor = dbHelper.getWritableDatabase().query(TABLE_STOCK_GROUP, null, null, null, null, null, null, null);

        List<TFOptionalStockGroup> result = new ArrayList<>();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        TFOptionalStockGroup group = new TFOptionalStockGroup();
                        group.groupId = cursor.getString(cursor.getColumnIndex("GROUPID"));
                        group.groupName = cursor.getString(cursor.getColumnIndex("GROUPNAME"));
                        group.position = cursor.getInt(cursor.getColumnIndex("GROUPPOSITION"));
                        if (AppSettings.getInstance().isNotRegistered()) {
                            if (group.groupId.equals("0")) {
                                result.add(group);
                            }
                        } else {
                            if (group.groupId.equals("0") || group.groupId.equals("1")
                                    || group.groupId.equals("4") || group.groupId.equals("2")
                                    || group.groupId.equals("3")) {
                                result.add(group);

                            }
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }

        return result;
    }

    public boolean addSearchHistory(StockQuote stockData) {
        boolean opResult = false;
        // A null quote or an empty code returns false. An entry that already exists also returns
        // false and keeps its original modify_time, so it does not move up the history.
        if (stockData != null && !TextUtils.isEmpty(stockData.code)) {
            if (existsSearchHistory(stockData.code, stockData.setCode)) {
                return false;
            }
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("setcode", stockData.setCode);
            values.put("code", stockData.code);
            values.put("name", stockData.name);
            values.put("category", stockData.category);
            values.put("orig_category", stockData.origCategory);
            values.put("modify_time", System.currentTimeMillis());
            // The table's only unique key is the autoincrement id, so replace adds a new row here.
            // Insertion returns -1 on failure, which the rowId check turns into false.
            long rowId = db.replace(TABLE_SEARCH_HISTORY, null, values);
            if (rowId > 0) {
                opResult = true;
            }
        }
        return opResult;
    }

    public List<StockQuote> getSearchHistory(int maxNum) {
        List<StockQuote> result = new ArrayList<>();
        String[] columns = new String[]{"setcode", "code", "name", "category", "orig_category"};
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // maxNum is passed as the LIMIT, so the newest maxNum entries come back. The column
            // indexes read below follow the order of the columns array.
            cursor = database.query(TABLE_SEARCH_HISTORY, columns, null, null, null, null, "modify_time DESC", String.valueOf(maxNum));
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    StockQuote stockData = new StockQuote();
                    stockData.setCode = cursor.getInt(0);
                    stockData.code = cursor.getString(1);
                    if (!TextUtils.isEmpty(stockData.code)) {
                        stockData.code = CommonUtils.padStockCode(stockData.code);
                    }
                    stockData.name = cursor.getString(2);
                    stockData.category = cursor.getInt(3);
                    stockData.origCategory = cursor.getInt(4);
                    result.add(stockData);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    public int getMaxPosition() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Reads only the first row of a descending sort. Returns -1 when the table is empty or
            // the query fails, which insertStocks turns into a starting position of 0.
            cursor = db.query(TABLE_STOCK, new String[]{"POSITION"}, null, null, null, null, "POSITION desc", null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndex("POSITION"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    public List<TFOptionalStock> getStocksNeedingSync() {
        Cursor cursor;
        // Returns rows whose NEEDSYNC is 1, in ascending POSITION order, with padded codes.
        // GROUPPOSITION is not copied into the stocks.
        cursor = dbHelper.getWritableDatabase().query(TABLE_STOCK, null, "NEEDSYNC=?", new String[]{"1"}, null, null, "POSITION", null);
        List<TFOptionalStock> result = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                TFOptionalStock TFOptionalStock = new TFOptionalStock();
                TFOptionalStock.STOCK_ID = cursor.getInt(cursor.getColumnIndex("STOCK_ID"));
                TFOptionalStock.name = cursor.getString(cursor.getColumnIndex("NAME"));
                TFOptionalStock.code = cursor.getString(cursor.getColumnIndex("CODE"));
                if (!TextUtils.isEmpty(TFOptionalStock.code)) {
                    TFOptionalStock.code = CommonUtils.padStockCode(TFOptionalStock.code);
                }
                TFOptionalStock.setCode = cursor.getInt(cursor.getColumnIndex("SETCODE"));
                TFOptionalStock.category = cursor.getInt(cursor.getColumnIndex("CATEGORY"));
                TFOptionalStock.position = cursor.getInt(cursor.getColumnIndex("POSITION"));
                TFOptionalStock.groupId = cursor.getString(cursor.getColumnIndex("GROUPID"));
                result.add(TFOptionalStock);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        return result;
    }

    public void saveGroups(List<TFOptionalStockGroup> allGroups, boolean deleteOld) {
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            // With deleteOld set, only rows whose GROUPID is numerically above 5 are removed, so
            // the system groups 0 to 4 survive.
            if (deleteOld) {
                database.delete(TABLE_STOCK_GROUP, "GROUPID > 5", null);
            }
            // Every group is inserted without checking what is already stored, so saving an id
            // already present adds a second row. A null list throws inside the try and is printed.
            for (TFOptionalStockGroup group : allGroups) {
                ContentValues values = new ContentValues();
                values.put("GROUPID", group.groupId);
                values.put("GROUPNAME", group.groupName);
                values.put("GROUPPOSITION", group.position);
                database.insert(TABLE_STOCK_GROUP, null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void open(Context context) {
        // Creating the helper does not open the file; that happens on the first
        // getReadableDatabase or getWritableDatabase. The manager is told to refresh its group map
        // straight away.
        dbHelper = new OptionalStockDbHelper(context, DB_NAME, null, DB_VERSION);
        OptionalStockManager.getInstance().refreshGroupMap(true);
    }

    /**
     * The returned subscription is not kept, which is why the CheckResult lint warning is
     * suppressed.
     */
    @SuppressLint("CheckResult")
    public void warmUp() {
        // Emits one empty string, subscribed on the io scheduler and observed on the Android main
        // thread, into a consumer that does nothing with it.
        Observable.just("")
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ValueConsumer<String>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull String s) throws Exception {
                    }
                });
    }

    public void insertDefaultGroups() {
        // Runs only when the group table has no rows, so calling it again after groups exist adds
        // nothing.
        if (!hasGroups()) {
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();

                // The five system groups get positions from 999999 down to 999995, written as
                // strings into the INTEGER column. getGroups therefore lists them in this
                // insertion order and ahead of smaller user positions. An insert error stops the
                // remaining inserts and is printed.
                ContentValues values = new ContentValues();
                values.put("GROUPID", "0");
                values.put("GROUPNAME", "全部");
                values.put("GROUPPOSITION", "999999");
                db.insert(TABLE_STOCK_GROUP, null, values);

                values = new ContentValues();
                values.put("GROUPID", "4");
                values.put("GROUPNAME", "持仓");
                values.put("GROUPPOSITION", "999998");
                db.insert(TABLE_STOCK_GROUP, null, values);

                values = new ContentValues();
                values.put("GROUPID", "1");
                values.put("GROUPNAME", "港股");
                values.put("GROUPPOSITION", "999997");
                db.insert(TABLE_STOCK_GROUP, null, values);

                values = new ContentValues();
                values.put("GROUPID", "2");
                values.put("GROUPNAME", "美股");
                values.put("GROUPPOSITION", "999996");
                db.insert(TABLE_STOCK_GROUP, null, values);

                values = new ContentValues();
                values.put("GROUPID", "3");
                values.put("GROUPNAME", "沪深");
                values.put("GROUPPOSITION", "999995");
                db.insert(TABLE_STOCK_GROUP, null, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
