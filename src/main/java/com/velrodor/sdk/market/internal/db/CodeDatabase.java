/*
 * Keeps a local SQLite table of stock codes, names and pinyin for searching, plus a small
 * key-value config table in the same file. The single instance comes from getInstance. Its
 * constructor first deletes the file once if MarketDatabase lacks the rebuild flag, then copies a
 * prebuilt file out of a zip asset when none exists, and only then opens CodeDbHelper. The
 * corruption handler deletes the file and copies the asset again. saveEntries stores rows together
 * with derived initials and the ranking weight that CodeSearch sorts on, and queryEntities reads
 * rows back.
 */
package com.velrodor.sdk.market.internal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import com.velrodor.base.utils.AppUtils;
import com.velrodor.sdk.market.internal.utils.StringUtils;

import model.CodeEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 股票编码数据库
 *
 */
public final class CodeDatabase {
    /**
     * This flag is stored in MarketDatabase's config, not in this database's own config table.
     */
    private static final String REBUILD_FLAG_KEY = "REBUILD_DB_V1";

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile CodeDatabase instance;

    /**
     * Runs when SQLite reports the file corrupt. It reads the context field, which the constructor
     * sets before any database is opened.
     */
    private final DatabaseErrorHandler errorHandler = new DatabaseErrorHandler() {
        private void deleteDatabaseQuietly(String path) {
            if (TextUtils.isEmpty(path)) {
                return;
            }
            try {
                context.deleteDatabase(path);
            } catch (Exception e) {
                // Do nothing.
            }
        }

        @Override
        public void onCorruption(SQLiteDatabase sqLiteDatabase) {
            // A closed database is deleted straight away. For an open one, the paths of all
            // attached databases, the main one included, are collected before closing, and each
            // path is then deleted. If listing them failed, only the main path is deleted.
            if (!sqLiteDatabase.isOpen()) {
                deleteDatabaseQuietly(sqLiteDatabase.getPath());
            } else {
                List<Pair<String, String>> list = null;
                try {
                    try {
                        list = sqLiteDatabase.getAttachedDbs();
                    } catch (Exception e) {
                        // Do nothing.
                    }
                    try {
                        sqLiteDatabase.close();
                    } catch (Exception e) {
                        // Do nothing.
                    }
                } finally {
                    if (list != null) {
                        for (Pair<String, String> entry : list) {
                            deleteDatabaseQuietly(entry.second);
                        }
                    } else {
                        deleteDatabaseQuietly(sqLiteDatabase.getPath());
                    }
                }
            }
            // A new copy is made here only because the file was just deleted;
            // copyDatabaseFromAssets skips any existing file.
            copyDatabaseFromAssets(context);
        }
    };

    private CodeDbHelper dbHelper;

    private Context context;

    /**
     * 获取CodeDatabase的实例
     *
     * @param context Context对象
     * @return CodeDatabase的实例
     */
    public static CodeDatabase getInstance(Context context) {
        // Only the first caller's context is used. Later calls return the same instance, whatever
        // context they pass.
        if (instance == null) {
            synchronized (CodeDatabase.class) {
                if (instance == null) {
                    instance = new CodeDatabase(context);
                }
            }
        }
        return instance;
    }

    private CodeDatabase(Context context) {
        this.context = AppUtils.getAppContext(context);
        // The order matters. The stale file must be gone before the copy, which does nothing if a
        // file exists, and the copy must be in place before the helper opens or creates the
        // database.
        rebuildIfNeeded();
        copyDatabaseFromAssets(this.context);
        dbHelper = new CodeDbHelper(this.context, this.errorHandler);
    }

    /**
     * When MarketDatabase has no value for the flag, the code database file is deleted and the
     * flag is saved as "1", so later starts keep the file. A failed delete is ignored, and the
     * flag is still saved.
     */
    private void rebuildIfNeeded() {
        String value = MarketDatabase.getInstance(context).getConfig(REBUILD_FLAG_KEY);
        if (value == null) {
            File file = context.getDatabasePath(CodeDbHelper.DB_NAME);
            try {
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                // Do nothing.
            }
            MarketDatabase.getInstance(context).saveConfig(REBUILD_FLAG_KEY, "1");
        }
    }

    /**
     * Extracts only the first entry of the asset zip to the database path, in 4096-byte chunks. An
     * existing file or an empty zip means no copy. I/O errors are printed, not rethrown.
     */
    private void copyDatabaseFromAssets(Context context) {
        File file = context.getDatabasePath(CodeDbHelper.DB_NAME);
        if (file.exists()) {
            return;
        }
        ZipInputStream zipInputStream = null;
        FileOutputStream out = null;
        try {
            zipInputStream = new ZipInputStream(context.getAssets().open("up_market_dat.zip"));
            ZipEntry zipEntry = zipInputStream.getNextEntry();
            if (zipEntry == null) {
                return;
            }
            out = new FileOutputStream(file);
            byte[] data = new byte[4096];
            int count;
            while ((count = zipInputStream.read(data)) != -1) {
                out.write(data, 0, count);
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    // Do nothing.
                }
            }
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (Exception e) {
                    // Do nothing.
                }
            }
        }
    }

    /**
     * replace goes through the unique index on setcode, code and used_name_id, so a row with the
     * same three values is overwritten instead of duplicated. The two derived pinyin columns are
     * written only when pinyin is non-empty.
     */
    private void insertEntry(SQLiteDatabase database, CodeEntity item) {
        ContentValues values = new ContentValues();
        values.put("setcode", item.setcode);
        values.put("code", item.code);
        values.put("normalized_code", item.normalizedCode);
        values.put("name", item.name);
        values.put("normalized_name", item.normalizedName);
        values.put("pinyin", item.pinyin);
        values.put("category", item.category);
        values.put("unit", item.unit);
        values.put("precise", item.precise);
        values.put("status", item.status);
        values.put("weight", computeWeight(item));
        values.put("used_name_id", item.usedNameId);
        values.put("orig_category", item.origCategory);
        if (!TextUtils.isEmpty(item.pinyin)) {
            values.put("simple_pinyin", buildPinyinInitials(item.pinyin));
            values.put("normalized_pinyin", StringUtils.normalize(item.pinyin));
        }
        database.replace(CodeDbHelper.TABLE_CODE_ENTITY, null, values);
    }

    /**
     * Removes every row for this market and code, whatever its used_name_id; the code is passed as
     * a bound argument.
     */
    private void deleteEntry(SQLiteDatabase database, CodeEntity item) {
        StringBuilder select = new StringBuilder();
        select.append("setcode").append("=").append(item.setcode).append(" AND ");
        select.append("code").append("=?");
        database.delete(CodeDbHelper.TABLE_CODE_ENTITY, select.toString(), new String[]{item.code});
    }

    /**
     * Takes the first letter of each space-separated syllable, keeps ☆ between readings and skips
     * empty readings: "ab cd☆ef gh" gives "ac☆eg".
     */
    private String buildPinyinInitials(String pinyin) {
        StringBuilder sb = new StringBuilder();
        for (String str : pinyin.split("☆")) {
            if (!TextUtils.isEmpty(str)) {
                if (sb.length() > 0) {
                    sb.append("☆");
                }
                String[] ss = StringUtils.split(str, " ");
                for (String s : ss) {
                    sb.append(s.charAt(0));
                }
            }
        }
        return sb.toString();
    }

    /**
     * The category, and for category 5 also the market, picks a base from 2000 down to 800, or 100
     * for anything unlisted. The normalized name length is then subtracted, so shorter names rank
     * first within a tier. A category 1 row with a 4-character name gets 1996. The setcode 8 test
     * comes after the earlier category checks, so those categories keep their own base in that
     * market.
     */
    private int computeWeight(CodeEntity codeEntity) {
        int namelen = codeEntity.normalizedName != null ? codeEntity.normalizedName.length() : 0;
        if (codeEntity.category == 1 || codeEntity.category == 3) {
            return 2000 - namelen;
        } else if (codeEntity.category == 6 || codeEntity.category == 7 || codeEntity.category == 8) {
            return 1900 - namelen;
        } else if (codeEntity.category == 5) {
            return codeEntity.setcode == 0 || codeEntity.setcode == 1 ? 1800 - namelen : 1200 - namelen;
        } else if (codeEntity.category == 11) {
            return 1700 - namelen;
        } else if (codeEntity.category == 12) {
            return 1600 - namelen;
        } else if (codeEntity.setcode == 8) {
            return 1500 - namelen;
        } else if (codeEntity.category == 2 || codeEntity.category == 4) {
            return 1400 - namelen;
        } else if (codeEntity.category == 17) {
            return 1300 - namelen;
        } else if (codeEntity.category == 13) {
            return 1100 - namelen;
        } else if (codeEntity.category == 14) {
            return 1000 - namelen;
        } else if (codeEntity.category == 9) {
            return 900 - namelen;
        } else if (codeEntity.category == 16) {
            return 800 - namelen;
        } else {
            return 100 - namelen;
        }
    }

    /**
     * Empties both tables but keeps the file and the schema; errors are swallowed.
     */
    public void clear() {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(CodeDbHelper.TABLE_CONFIG, null, null);
            db.delete(CodeDbHelper.TABLE_CODE_ENTITY, null, null);
        } catch (Exception e) {
            // Do nothing.
        }
    }

    /**
     * 查询全局配置.
     */
    public String getConfig(String key) {
        // Returns null both when the key is absent and when the query fails.
        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().query(false, CodeDbHelper.TABLE_CONFIG, new String[]{"value"}, "key=?", new String[]{key}, null, null, null, null);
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
        return null;
    }

    /**
     * 保存全局配置.
     */
    public boolean putConfig(String key, String value) {
        ContentValues cv = new ContentValues();
        cv.put("key", key);
        cv.put("value", value);
        try {
            dbHelper.getWritableDatabase().replace(CodeDbHelper.TABLE_CONFIG, null, cv);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 保存股票代码.
     *
     * @param codeEntities 代码列表.
     * @return 是否保存成功.
     */
    public boolean saveEntries(List<CodeEntity> codeEntities) {
        // A null or empty list counts as success without opening the database.
        if (codeEntities == null || codeEntities.isEmpty()) {
            return true;
        }

        // All rows go in one transaction. Any exception rolls back the whole batch and returns
        // false, while rows with an empty code are simply skipped.
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                for (CodeEntity entity : codeEntities) {
                    if (TextUtils.isEmpty(entity.code)) {
                        continue;
                    }
                    // Status 103 marks an entry to be removed
                    if (entity.status == 103) {
                        deleteEntry(db, entity);
                    } else {
                        insertEntry(db, entity);
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 查询代码
     *
     * @param setcode    市场
     * @param code     代码
     * @param nameFilter 名称或拼音过滤条件,可以为NULL
     * @return 代码列表
     */
    public List<CodeEntity> queryCodes(int setcode, String code, String nameFilter) {
        // Only rows with used_name_id 10000 or 0 qualify. Sorting descending with a limit of one
        // returns the 10000 row when both exist. A negative setcode drops the market condition.
        String selection = "code=? AND (used_name_id=10000 OR used_name_id=0)";
        if (setcode >= 0) {
            selection = "setcode=" + setcode + " AND " + selection;
        }
        if (!TextUtils.isEmpty(nameFilter)) {
            // nameFilter is a text fragment, not SQL. Its quotes are doubled, and it is matched
            // anywhere in the normalized name, initials, normalized pinyin and raw name.
            String filter = nameFilter.replace("'", "''");
            selection += " AND ("
                    + "normalized_name LIKE '%" + filter + "%' OR "
                    + "simple_pinyin LIKE '%" + filter + "%' OR "
                    + "normalized_pinyin LIKE '%" + filter + "%' OR "
                    + "name LIKE '%" + filter + "%')";
        }
        String sort = "used_name_id DESC";
        return queryEntities(selection, new String[]{code}, sort, 1);
    }

    /**
     * 查询代码
     */
    public List<CodeEntity> queryEntities(String selection, String[] selectionArgs, String sortOrder, int limit) {
        // Returns an empty list, never null, when there are no rows or an error occurs. The reads
        // below go by position, so cols and the cursor indices must change together. weight and
        // the derived pinyin columns are not loaded.
        List<CodeEntity> result = new ArrayList<>();
        final String[] cols = new String[]{
                "setcode",
                "code",
                "normalized_code",
                "name",
                "normalized_name",
                "pinyin",
                "category",
                "precise",
                "status",
                "used_name_id",
                "orig_category",
                "unit",
        };
        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().query(CodeDbHelper.TABLE_CODE_ENTITY, cols,
                    selection, selectionArgs, null, null, sortOrder, String.valueOf(limit));
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    CodeEntity e = new CodeEntity();
                    e.setcode = cursor.getInt(0);
                    e.code = cursor.getString(1);
                    e.normalizedCode = cursor.getString(2);
                    e.name = cursor.getString(3);
                    e.normalizedName = cursor.getString(4);
                    e.pinyin = cursor.getString(5);
                    e.category = cursor.getInt(6);
                    e.precise = cursor.getInt(7);
                    e.status = cursor.getInt(8);
                    e.usedNameId = cursor.getInt(9);
                    e.origCategory = cursor.getInt(10);
                    e.unit = cursor.getInt(11);
                    result.add(e);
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
}
