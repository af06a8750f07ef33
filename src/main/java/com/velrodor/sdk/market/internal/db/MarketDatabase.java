/*
 * Persists market SDK settings in a local SQLite database through one process-wide instance. It
 * stores string key/value pairs in the config table, server addresses in the address table grouped
 * by test flag and address type, and stock rows in the hsgt table grouped by a type. Readers
 * return an empty list, null or 0 when nothing matches or a query throws. Writers report failure
 * by returning false or only by printing the stack trace. The two bulk savers delete the matching
 * group and insert the new rows inside one transaction.
 */
package com.velrodor.sdk.market.internal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.velrodor.base.utils.AppUtils;
import com.velrodor.sdk.market.StockQuote;
import com.velrodor.sdk.market.data.UPMarketAddressData;
import com.velrodor.sdk.market.data.UPMarketBaseData;

import java.util.ArrayList;
import java.util.List;

public final class MarketDatabase {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile MarketDatabase instance;
    private MarketDbHelper helper;

    /**
     * Only the first caller's context is used; later calls return the same instance whatever
     * context they pass.
     */
    public static MarketDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (MarketDatabase.class) {
                if (instance == null) {
                    instance = new MarketDatabase(context);
                }
            }
        }
        return instance;
    }

    private MarketDatabase(Context context) {
        helper = new MarketDbHelper(AppUtils.getAppContext(context));
    }

    public String getConfig(String key) {
        Cursor cursor = null;
        try {
            // The key is bound as a selection argument; if several rows match, only the first
            // row's value is returned.
            cursor = helper.getReadableDatabase().query(false, "config", new String[]{"value"}, "key=?", new String[]{key}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached both when no row matches and when the query threw, so callers cannot tell a
        // missing key from a read error.
        return null;
    }

    public void deleteConfig(String key) {
        try {
            helper.getWritableDatabase().delete("config", "key=?", new String[]{key});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean saveConfig(String key, String value) {
        ContentValues cv = new ContentValues();
        cv.put("key", key);
        cv.put("value", value);
        try {
            // SQLite REPLACE overwrites a row that conflicts on a unique constraint instead of
            // failing the insert; false comes back only when the write throws.
            helper.getWritableDatabase().replace("config", null, cv);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public List<UPMarketAddressData> getAddresses(boolean test, int type) {
        List<UPMarketAddressData> list = new ArrayList<>();
        String[] columns = {"ip", "port", "servant_name", "display_name", "is_l2", "failed_count"};
        // Both values are built into the SQL text, e.g. test=true and type=1 give "is_test=1 AND
        // address_type = 1".
        String where = "is_test=" + (test ? 1 : 0) + " AND address_type = " + type;
        Cursor cursor = null;
        try {
            cursor = helper.getReadableDatabase().query("address", columns, where, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    UPMarketAddressData d = new UPMarketAddressData();
                    d.ip = cursor.getString(0);
                    d.port = cursor.getInt(1);
                    d.servantName = cursor.getString(2);
                    d.displayName = cursor.getString(3);
                    d.isL2 = cursor.getInt(4) != 0;
                    // The failed_count column is read back into score, the same field that
                    // saveAddresses and updateAddressScore write to that column.
                    d.score = cursor.getInt(5);
                    d.addressType = type;
                    list.add(d);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public boolean saveAddresses(List<UPMarketAddressData> list, boolean test, int type) {
        // A null or empty list returns true without deleting, so it never clears the stored
        // addresses of a group.
        if (list == null || list.isEmpty()) {
            return true;
        }
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();
            try {
                // deleteAddresses catches its own exception, so a failed delete does not stop the
                // inserts or the commit.
                deleteAddresses(db, test, type);
                for (UPMarketAddressData d : list) {
                    if (TextUtils.isEmpty(d.ip)) {
                        continue;
                    }
                    ContentValues cv = new ContentValues();
                    cv.put("ip", d.ip);
                    cv.put("port", d.port);
                    cv.put("servant_name", d.servantName);
                    cv.put("display_name", d.displayName);
                    cv.put("is_l2", d.isL2 ? 1 : 0);
                    cv.put("is_test", test ? 1 : 0);
                    cv.put("failed_count", d.score);
                    // Rows are stored under each entry's own addressType, while the delete above
                    // used the type argument.
                    cv.put("address_type", d.addressType);
                    db.insert("address", null, cv);
                }
                db.setTransactionSuccessful();
            } finally {
                // If anything in the block throws before setTransactionSuccessful, endTransaction
                // rolls back and the previously stored group stays intact.
                db.endTransaction();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void updateAddressScore(UPMarketAddressData address) {
        if (address == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("failed_count", address.score);
        // A row is matched by ip, port, servant name and address type; is_test is not part of the
        // match, so a test row and a live row with the same four values are both updated.
        String where = "ip=? AND port=" + address.port + " AND servant_name=? AND address_type=?";
        String[] whereArgs = {address.ip, address.servantName, String.valueOf(address.addressType)};
        try {
            helper.getWritableDatabase().update("address", cv, where, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteAddresses(SQLiteDatabase db, boolean test, int type) {
        String where = "is_test=" + (test ? 1 : 0) + " AND address_type = " + type;
        try {
            db.delete("address", where, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean saveHsgtStocks(int type, List<StockQuote> list) {
        if (list == null || list.isEmpty()) {
            return true;
        }
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();
            try {
                // The old rows of this type are removed first, so the saved list fully replaces
                // that type's stocks.
                deleteHsgtStocks(db, type);
                for (UPMarketBaseData d : list) {
                    if (TextUtils.isEmpty(d.code)) {
                        continue;
                    }
                    ContentValues cv = new ContentValues();
                    cv.put("setcode", d.setCode);
                    cv.put("code", d.code);
                    cv.put("name", d.name);
                    cv.put("type", type);
                    // replace rather than insert, so a row that conflicts on a unique constraint
                    // overwrites the earlier one instead of being rejected.
                    db.replace("hsgt", null, cv);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public int getHsgtType(int setCode, String code) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // setCode goes into the SQL text while code is bound, e.g. setCode 1 gives "setcode=1
            // AND code=?".
            cursor = db.query(false, "hsgt", new String[]{"type"}, "setcode=" + setCode + " AND code=?", new String[]{code}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // 0 is returned both when the stock has no stored row and when the query fails.
        return 0;
    }

    private void deleteHsgtStocks(SQLiteDatabase db, int type) {
        String where = "type=" + type;
        try {
            db.delete("hsgt", where, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
