/*
 * Dispatches provider requests to a fixed registry of module handlers that is built once, on first
 * use. call() reads the module key from the extras and strips it out before passing them on. The
 * other operations pass the "p" query parameter to the handler as its path. Requests for an empty
 * or unknown module get 0, null, or the base ContentProvider.call result.
 */
package com.velrodor.taf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.velrodor.taf.login.LoginService;
import com.velrodor.taf.statistics.StatisticsInvoker;
import com.velrodor.taf.util.AppUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes provider operations to the registered invokers by module name:
 * call() takes the module from the "_NAME_" extra, the other operations
 * from the first path segment of the uri.
 */
public final class TAFProvider extends ContentProvider {
    /**
     * Extras key the client helpers fill with the module name; call() removes it so handlers never
     * see it.
     */
    static final String NAME = "_NAME_";
    static final String PATH = "p";

    /**
     * Volatile flag for double-checked init: it is written only after sInvokes is filled, so a
     * thread that reads true also sees the full map.
     */
    private static volatile boolean sInited;
    private static Map<String, TAFInvoker> sInvokes;

    private TAFInvoker getInvoke(Uri uri) {
        List<String> pathSegments = uri.getPathSegments();
        return (pathSegments == null || pathSegments.isEmpty()) ? null : getInvoke(pathSegments.get(0));
    }

    /**
     * Runs from every lookup, so the handlers are constructed on the first request and get the
     * context that AppUtil derives from getContext().
     */
    private void oneTimeInit() {
        if (!sInited) {
            synchronized(TAFProvider.class) {
                if (!sInited) {
                    Context context = AppUtil.getAppContext(getContext());
                    sInvokes = new HashMap<>();
                    sInvokes.put("login", new LoginService(context));
                    sInvokes.put("statistics", new StatisticsInvoker(context));
					sInited = true;
				}
            }
        }
    }

    /**
     * No setup here; the registry is built later by oneTimeInit.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        String name = "";
        if (extras != null) {
            name = extras.getString(NAME);
            extras.remove(NAME);
        }
        // With null extras the name stays empty, the lookup yields null, and the base call is
        // used.
        TAFInvoker invoke = getInvoke(name);
        if (invoke != null) {
            return invoke.onCall(method, arg, extras);
        } else {
            return super.call(method, arg, extras);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        TAFInvoker invoke = getInvoke(uri);
        return invoke != null ? invoke.onDelete(uri.getQueryParameter(PATH), selection, selectionArgs) : 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        TAFInvoker invoke = getInvoke(uri);
        return invoke != null ? invoke.onInsert(uri.getQueryParameter(PATH), values) : null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        TAFInvoker invoke = getInvoke(uri);
        return invoke != null ? invoke.onQuery(uri.getQueryParameter(PATH), projection, selection, selectionArgs, sortOrder) : null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        TAFInvoker invoke = getInvoke(uri);
        return invoke != null ? invoke.onUpdate(uri.getQueryParameter(PATH), values, selection, selectionArgs) : 0;
    }

    /**
     * Triggers the one-time init, then yields null for a null or empty name or one not registered.
     */
    private TAFInvoker getInvoke(String name) {
        oneTimeInit();
        return !TextUtils.isEmpty(name) ? sInvokes.get(name) : null;
    }
}
