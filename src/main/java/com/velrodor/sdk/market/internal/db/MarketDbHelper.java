/*
 * Opens the market database file, which holds a key-value config table, an address table of ip,
 * port and related columns, and an hsgt table. Upgrading from version 1 adds the address_type
 * column. The nested interfaces hold the address and hsgt column names as constants.
 */
package com.velrodor.sdk.market.internal.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * No error handler is passed here, so SQLiteOpenHelper's default corruption handling applies.
 */
final class MarketDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "up_sdk_market.db";
    private static final int DB_VERSION = 2;

    static final String TABLE_CONFIG = "config";
    static final String TABLE_ADDRESS = "address";
    static final String TABLE_HSGT = "hsgt";

    static interface AddressColumns {
        static final String COLUMN_ID = "_id";
        static final String COLUMN_IP = "ip";
        static final String COLUMN_PORT = "port";
        static final String COLUMN_SERVANT_NAME = "servant_name";
        static final String COLUMN_DISPLAY_NAME = "display_name";
        static final String COLUMN_IS_L2 = "is_l2";
        static final String COLUMN_IS_TEST = "is_test";
        static final String COLUMN_FAILED_COUNT = "failed_count";
        static final String COLUMN_ADDRESS_TYPE = "address_type";
    }

    static interface HsgtColumns {
        static final String COLUMN_ID = "_id";
        static final String COLUMN_SETCODE = "setcode";
        static final String COLUMN_CODE = "code";
        static final String COLUMN_NAME = "name";
        static final String COLUMN_TYPE = "type";
    }

    MarketDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS config (key TEXT PRIMARY KEY,value TEXT)");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS address (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "ip TEXT,port INTEGER,servant_name TEXT,display_name TEXT,is_l2 INTEGER,is_test INTEGER,"
                + "failed_count INTEGER,address_type INTEGER)");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS hsgt (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "setcode INTEGER,code TEXT,name TEXT,type INTEGER)");
        // The index is unique, so there is at most one hsgt row per market and code pair.
        sqLiteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS hsgt_setcode_code ON hsgt (setcode, code);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Version 1 files gain address_type, with 0 filled in for existing rows.
        if (oldVersion < 2) {
            sqLiteDatabase.execSQL("ALTER TABLE address ADD COLUMN address_type INTEGER DEFAULT 0;");
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Do nothing
    }
}
