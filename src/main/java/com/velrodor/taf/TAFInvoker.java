/*
 * Lets code in the app reach module handlers through the app's own content provider, and gives
 * those handlers a base type to extend. The static helpers look up the provider's authority once
 * and build a uri with the module as the first path segment and the sub-path as the "p" query
 * parameter. For call, they put the module in the extras instead. They then hand the request to
 * the ContentResolver. On the provider side, subclasses override the on* hooks, whose defaults
 * answer null or 0.
 */
package com.velrodor.taf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.velrodor.taf.util.BuglyHelper;

public abstract class TAFInvoker {
    /**
     * Set after the first successful lookup in resolveProviderUri and shared by every helper; the
     * fallback branch there does not set it.
     */
    private static Uri providerUri;

    protected Context context;

    public TAFInvoker(Context context) {
        this.context = context;
    }

    /**
     * Returns the provider's Bundle, or null if the call throws; the error goes to BuglyHelper
     * instead of propagating. A null extras is replaced so the module key always has a Bundle to
     * go in, and a caller's own extras is changed in place.
     */
    public static Bundle callProvider(Context context, String module, String method, String arg, Bundle extras) {
        Uri uri = resolveProviderUri(context);
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putString(TAFProvider.NAME, module);
        Bundle result = null;
        try {
            //noinspection ConstantConditions
            result = context.getContentResolver().call(uri, method, arg, extras);
        } catch (Throwable e) {
            BuglyHelper.reportThrowable(e);
        }
        return result;
    }

    public static int deleteFromProvider(Context context, String module, String path, String selection, String[] selectionArgs) {
        Uri uri = resolveProviderUri(context).buildUpon().appendPath(module).appendQueryParameter(TAFProvider.PATH, path).build();
        int result = 0;
        try {
            //noinspection ConstantConditions
            result = context.getContentResolver().delete(uri, selection, selectionArgs);
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * Double-checked lazy lookup of this provider's declared authority, using the app's own
     * package name and the provider class name.
     */
    private static Uri resolveProviderUri(Context context) {
        if (providerUri == null) {
            synchronized(TAFManager.class) {
                if (providerUri == null) {
                    try {
                        ProviderInfo pi = context.getPackageManager().getProviderInfo(
                            new ComponentName(context.getPackageName(), TAFProvider.class.getName()), 0);
                        // These IllegalStateExceptions are rethrown by the catch below so the
                        // generic catch cannot turn a misdeclared provider into the fallback uri.
                        if (pi.exported) {
                            throw new IllegalStateException("TAFProvider MUST NOT be exported");
                        }
                        if (pi.multiprocess) {
                            throw new IllegalStateException("TAFProvider MUST NOT be multi-processed");
                        }
                        // An authority attribute may hold several names separated by ';'; only the
                        // first is used.
                        providerUri = Uri.parse("content://" + pi.authority.split(";")[0]);
                    } catch (PackageManager.NameNotFoundException e) {
                        throw new RuntimeException("TAFProvider not found");
                    } catch (IllegalStateException e) {
                        throw e;
                    } catch (Exception e) {
                        // Any other failure returns an authority built from the package name
                        // without caching it, so the next call repeats the lookup.
                        return Uri.parse("content://" + context.getPackageName() + ".com.velrodor.taf.TAFProvider");
                    }
                }
            }
        }
        return providerUri;
    }

    /**
     * Returns the uri the handler reports, or null when there is none or an exception occurs.
     */
    public static Uri insertIntoProvider(Context context, String module, String path, ContentValues values) {
        Uri uri = resolveProviderUri(context).buildUpon().appendPath(module).appendQueryParameter(TAFProvider.PATH, path).build();
        Uri result = null;
        try {
            //noinspection ConstantConditions
            result = context.getContentResolver().insert(uri, values);
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * The cursor is null on error or when no handler answers; a non-null cursor belongs to the
     * caller, who must close it.
     */
    public static Cursor queryProvider(Context context, String module, String path, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Uri uri = resolveProviderUri(context).buildUpon().appendPath(module).appendQueryParameter(TAFProvider.PATH, path).build();
        Cursor result = null;
        try {
            //noinspection ConstantConditions
            result = context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * Returns the row count the handler reports, or 0 on error.
     */
    public static int updateProvider(Context context, String module, String path, ContentValues values, String selection, String[] selectionArgs) {
        Uri uri = resolveProviderUri(context).buildUpon().appendPath(module).appendQueryParameter(TAFProvider.PATH, path).build();
        int result = 0;
        try {
            //noinspection ConstantConditions
            result = context.getContentResolver().update(uri, values, selection, selectionArgs);
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * Default hooks: a subclass overrides only the operations its module supports, and the
     * provider passes these null or 0 answers straight back.
     */
    public Bundle onCall(String method, String arg, Bundle extras) {
        return null;
    }

    public int onDelete(String path, String selection, String[] selectionArgs) {
        return 0;
    }

    public Uri onInsert(String path, ContentValues values) {
        return null;
    }

    public Cursor onQuery(String path, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    public int onUpdate(String path, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
