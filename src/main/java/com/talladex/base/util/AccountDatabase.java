/*
 * Stores key, phone and account strings in one SQLite table, encrypting each non-empty value with
 * CryptoUtil before it is written or used in a WHERE clause. String columns are decrypted on read
 * through WrappedAccountCursor. The shared instance comes from getInstance, which builds it and
 * calls open. open creates the AccountDbHelper and the writable database that every other method
 * uses, so none of them works before open runs. Writes go through buildValues, queries return the
 * wrapping cursor, and getAccount reads the account column of the first row matching a phone.
 */
package com.talladex.base.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.talladex.base.util.encrypt.CryptoUtil;

import java.util.Locale;

public class AccountDatabase {

    /**
     * Opens dbName at schema version 2; creation only runs the single CREATE TABLE IF NOT EXISTS
     * statement.
     */
    public static final class AccountDbHelper extends SQLiteOpenHelper {
        public AccountDbHelper(final Context context) {
            super(context, dbName, null, 2);
        }

        @Override
        public void onCreate(final SQLiteDatabase db) {
            db.execSQL(createTableSql);
        }

        /**
         * Reruns the IF NOT EXISTS create, so an upgrade from any older version leaves an existing
         * table and its rows as they were and only adds the table if it is missing.
         */
        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            onCreate(sqLiteDatabase);
        }
    }

    /**
     * Cursor wrapper that decrypts string values on read.
     */
    public static class WrappedAccountCursor implements Cursor {

        /**
         * Cursor returned by the database query; most methods forward to it unchanged, and
         * getString alone adds decryption.
         */
        private Cursor cursor;

        public WrappedAccountCursor(Cursor cursor) {
            this.cursor = cursor;
        }

        @Override
        public void close() {
            this.cursor.close();
        }
        @Override
        public void copyStringToBuffer(int i, CharArrayBuffer charArrayBuffer) {
            this.cursor.copyStringToBuffer(i, charArrayBuffer);
        }
        @Override
        public void deactivate() {
            this.cursor.deactivate();
        }
        @Override
        public byte[] getBlob(int i) {
            return this.cursor.getBlob(i);
        }
        @Override
        public int getColumnCount() {
            return this.cursor.getColumnCount();
        }
        @Override
        public int getColumnIndex(String s) {
            return this.cursor.getColumnIndex(s);
        }
        @Override
        public int getColumnIndexOrThrow(String s) throws IllegalArgumentException {
            return this.cursor.getColumnIndexOrThrow(s);
        }
        @Override
        public String getColumnName(int i) {
            return this.cursor.getColumnName(i);
        }
        @Override
        public String[] getColumnNames() {
            return this.cursor.getColumnNames();
        }
        @Override
        public int getCount() {
            return this.cursor.getCount();
        }
        @Override
        public double getDouble(int i) {
            return this.cursor.getDouble(i);
        }
        @Override
        public Bundle getExtras() {
            return this.cursor.getExtras();
        }
        @Override
        public float getFloat(int i) {
            return this.cursor.getFloat(i);
        }
        @Override
        public int getInt(int i) {
            return this.cursor.getInt(i);
        }
        @Override
        public long getLong(int i) {
            return this.cursor.getLong(i);
        }
        @Override
        public Uri getNotificationUri() {
            return null;
        }
        @Override
        public int getPosition() {
            return this.cursor.getPosition();
        }
        @Override
        public short getShort(int i) {
            return this.cursor.getShort(i);
        }
        /**
         * Decrypts the raw column value. Null and empty values are returned as stored, and if
         * decryption throws, the stack trace is printed and the raw stored text is returned
         * instead. Every column read as text passes through here, key and phone included.
         */
        @Override
        public String getString(int i) {
            String v = this.cursor.getString(i);
            try {
                if (!TextUtils.isEmpty(v))
                    v = CryptoUtil.decrypt(v);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return v;
        }
        @Override
        public int getType(int i) {
            return 0;
        }
        @Override
        public boolean getWantsAllOnMoveCalls() {
            return this.cursor.getWantsAllOnMoveCalls();
        }
        @Override
        public boolean isAfterLast() {
            return this.cursor.isAfterLast();
        }
        @Override
        public boolean isBeforeFirst() {
            return this.cursor.isBeforeFirst();
        }
        @Override
        public boolean isClosed() {
            return this.cursor.isClosed();
        }
        @Override
        public boolean isFirst() {
            return this.cursor.isFirst();
        }
        @Override
        public boolean isLast() {
            return this.cursor.isLast();
        }
        @Override
        public boolean isNull(int i) {
            return this.cursor.isNull(i);
        }
        @Override
        public boolean move(int i) {
            return this.cursor.move(i);
        }
        @Override
        public boolean moveToFirst() {
            return this.cursor.moveToFirst();
        }
        @Override
        public boolean moveToLast() {
            return this.cursor.moveToLast();
        }
        @Override
        public boolean moveToNext() {
            return this.cursor.moveToNext();
        }
        @Override
        public boolean moveToPosition(int i) {
            return this.cursor.moveToPosition(i);
        }
        @Override
        public boolean moveToPrevious() {
            return this.cursor.moveToPrevious();
        }
        @Override
        public void registerContentObserver(ContentObserver contentObserver) {
            this.cursor.registerContentObserver(contentObserver);
        }
        @Override
        public void registerDataSetObserver(DataSetObserver dataSetObserver) {
            this.cursor.registerDataSetObserver(dataSetObserver);
        }
        @Override
        public boolean requery() {
            return this.cursor.requery();
        }
        @Override
        public Bundle respond(Bundle bundle) {
            return this.cursor.respond(bundle);
        }
        @Override
        @RequiresApi(api = 23)
        public void setExtras(Bundle bundle) {
            this.cursor.setExtras(bundle);
        }
        @Override
        public void setNotificationUri(ContentResolver contentResolver, Uri uri) {
            this.cursor.setNotificationUri(contentResolver, uri);
        }
        @Override
        public void unregisterContentObserver(ContentObserver contentObserver) {
            this.cursor.unregisterContentObserver(contentObserver);
        }
        @Override
        public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
            this.cursor.unregisterDataSetObserver(dataSetObserver);
        }
    }

    /**
     * Shared instance, created once by getInstance; close does not reset it.
     */
    private static AccountDatabase instance;

    /**
     * Creates and opens the instance on the first call. A null context on that first call returns
     * null. Later calls ignore the context and return the existing instance.
     */
    public static AccountDatabase getInstance(final Context context) {
       if (instance == null && context != null) {
           instance = new AccountDatabase(context);
           instance.open();
       }
       return instance;
    }

    private static final String dbName = "db_talladex";
    private static final String tableName = "tfiAccount";

    public static final String versionKey = "version";

    private static final String keyColumn = "key";

    private static final String phoneColumn = "phone";

    private static final String accountColumn = "account";

    /**
     * All three columns are plain text with no primary key or unique constraint, so the same key
     * can be inserted more than once.
     */
    private static String createTableSql = "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
            keyColumn + " TEXT," +
            phoneColumn + " TEXT, " +
            accountColumn + " VARCHAR)";

    /**
     * Both are set by open; database stays null until then.
     */
    private SQLiteOpenHelper dbHelper;
    private SQLiteDatabase database = null;
    private Context context;
    private AccountDatabase(final Context context) {
        this.context = context;
    }

    /**
     * Closes the helper's database but keeps this object as the shared instance, so open must be
     * called on it again before reuse.
     */
    public void close() {
        this.dbHelper.close();
    }

    /**
     * Deletes every row; returns true only if at least one row was removed, so an already empty
     * table gives false.
     */
    public boolean clearAll() {
        return this.database.delete(tableName, null, null) > 0;
    }
    /**
     * Encrypts a non-empty key the same way buildValues does before matching it against the stored
     * column; true only when one or more rows were removed.
     */
    public boolean deleteByKey(String key) {
        if(!TextUtils.isEmpty(key))
            key = CryptoUtil.encrypt(key);
        return this.database.delete(tableName, keyColumn + "=?", new String[] {key}) > 0;
    }

    /**
     * Returns every row with the columns in key, phone, account order, wrapped so that string
     * reads are decrypted.
     */
    public Cursor queryAll() {
        Cursor cursor = this.database.query(tableName, new String[] {keyColumn,
                        phoneColumn, accountColumn}, null, null,
                null, null, null);

        return new AccountDatabase.WrappedAccountCursor(cursor);
    }
    /**
     * Compares the encrypted phone with the stored phone column, which buildValues also wrote
     * encrypted. Uses DISTINCT and moves the cursor to the first row before wrapping it.
     */
    public Cursor queryByPhone(String phone) throws SQLException {
        if(!TextUtils.isEmpty(phone))
            phone = CryptoUtil.encrypt(phone);

        Cursor cursor = this.database.query(true, tableName, new String[] {keyColumn,
                        phoneColumn, accountColumn}, phoneColumn + "=?",
                new String[] {phone}, null, null,
                null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }

        return new WrappedAccountCursor(cursor);
    }

    /**
     * Index 2 is the account column in queryByPhone's projection. Returns null when no row
     * matches, and the cursor is closed here before returning.
     */
    public String getAccount(String phone) {
        String account = null;
        Cursor cursor = queryByPhone(phone);
        if (cursor.moveToFirst()) {
            account = cursor.getString(2);
        }
        cursor.close();
        return account;
    }

    public SQLiteDatabase getDatabase() {
        return this.database;
    }

    /**
     * Encrypts all three values via buildValues and inserts one row, returning the new row id, or
     * -1 as SQLiteDatabase.insert does on error. The keyColumn argument only matters for an empty
     * ContentValues, which buildValues never produces.
     */
    public long insert(final String key, final String phone, final String account) {
        ContentValues values = buildValues(
                key,
                phone,
                account
        );
        return this.database.insert(tableName, keyColumn, values);
    }

    /**
     * Each call builds a new helper and writable database handle and replaces both fields.
     */
    public void open() throws SQLException {
        dbHelper = new AccountDatabase.AccountDbHelper(this.context);

        this.database = this.dbHelper.getWritableDatabase();
        // Sets the locale the database uses for its LOCALIZED collation.
        this.database.setLocale(Locale.CHINESE);
    }

    /**
     * Rewrites key, phone and account on every row whose stored key equals the encrypted form of
     * key; true if at least one row changed.
     */
    public boolean update(final String key, final String phone, final String account) {
        ContentValues args = buildValues(
                key,
                phone,
                account
        );
        String encrptyPhone = phone;
        if(!TextUtils.isEmpty(phone))
            encrptyPhone = CryptoUtil.encrypt(phone);
        // stored keys are encrypted, so match against the encrypted form
        String encryptedKey = key;
        if(!TextUtils.isEmpty(key))
            encryptedKey = CryptoUtil.encrypt(key);
        return this.database.update(tableName, args, keyColumn + "=?" ,
                new String[] {encryptedKey}) > 0;
    }

    /**
     * Encrypts each non-empty value and leaves empty strings as "" and null as SQL NULL, e.g.
     * ("k", "", null) stores encrypt("k"), "" and NULL.
     */
    private ContentValues buildValues(String key,
                                      String phone, String account) {
        if(!TextUtils.isEmpty(key))
            key = CryptoUtil.encrypt(key);
        if(!TextUtils.isEmpty(phone))
            phone = CryptoUtil.encrypt(phone);
        if(!TextUtils.isEmpty(account))
            account = CryptoUtil.encrypt(account);

        ContentValues values = new ContentValues();
        values.put(keyColumn, key);
        values.put(phoneColumn, phone);
        values.put(accountColumn, account);
        return values;
    }
}
