package com.talladex.base.util;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

/**
 * The trade accounts that signed in on this device, newest last, kept encrypted in
 * AccountDatabase (each row keyed by its account).
 */
public class AccountHistory {

    /** The account that signed in last, or null when there is none. */
    public static String get(Context context) {
        Cursor cursor = AccountDatabase.getInstance(context).queryAll();
        try {
            return cursor.moveToLast() ? cursor.getString(2) : null;
        } finally {
            cursor.close();
        }
    }

    public static String getLastAccount() {
        return get(CommonUtils.getApplication());
    }

    public static void add(Context context, String account) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        AccountDatabase database = AccountDatabase.getInstance(context);
        database.deleteByKey(account);
        database.insert(account, "", account);
    }

    public static void clear(Context context) {
        AccountDatabase.getInstance(context).clearAll();
    }
}
