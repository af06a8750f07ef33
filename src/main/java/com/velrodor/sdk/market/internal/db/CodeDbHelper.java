/*
 * Opens and migrates the stock-code database file. It defines a key-value config table and a
 * code_entity table. A unique index on setcode, code and used_name_id lets CodeDatabase overwrite
 * rows with replace. The corruption handler supplied by CodeDatabase is passed to
 * SQLiteOpenHelper.
 */
package com.velrodor.sdk.market.internal.db;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class CodeDbHelper extends SQLiteOpenHelper {
    static final String DB_NAME = "up_sdk_market_code.db";
    private static final int DB_VERSION = 4;

    static final String TABLE_CONFIG = "config";
    static final String TABLE_CODE_ENTITY = "code_entity";

    /**
     * IF NOT EXISTS lets both onCreate and the version 3 upgrade run this without failing when the
     * index is already there.
     */
    private void createCodeIndex(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS code_entity_setcode_code_used ON code_entity (setcode, code, used_name_id)");
    }

    CodeDbHelper(Context context, DatabaseErrorHandler errorHandler) {
        super(context, DB_NAME, null, DB_VERSION, errorHandler);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS config (key TEXT PRIMARY KEY,value TEXT)");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS code_entity (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "setcode INTEGER,code TEXT,normalized_code TEXT,name TEXT,normalized_name TEXT,"
                + "pinyin TEXT,simple_pinyin TEXT,normalized_pinyin TEXT,category INTEGER,unit INTEGER,precise INTEGER,"
                + "status INTEGER,weight INTEGER,used_name_id INTEGER,orig_category INTEGER)");
        createCodeIndex(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // The steps are cumulative. A version 1 file runs all three blocks in order, while a
        // version 3 file runs only the last one.
        if (oldVersion < 2) {
            sqLiteDatabase.execSQL("ALTER TABLE code_entity ADD COLUMN status INTEGER;");
        }
        if (oldVersion < 3) {
            sqLiteDatabase.execSQL("ALTER TABLE code_entity ADD COLUMN used_name_id INTEGER DEFAULT 0;");
            sqLiteDatabase.execSQL("DROP INDEX code_entity_setcode_code");
            createCodeIndex(sqLiteDatabase);
            // Lowers the stored code_version value to 402731 whenever its absolute value is
            // larger.
            sqLiteDatabase.execSQL("UPDATE config SET value='402731' WHERE key = 'code_version' AND ABS(value) > 402731");
        }
        if (oldVersion < 4) {
            sqLiteDatabase.execSQL("ALTER TABLE code_entity ADD COLUMN orig_category INTEGER DEFAULT 0;");
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Do nothing.
    }
}
