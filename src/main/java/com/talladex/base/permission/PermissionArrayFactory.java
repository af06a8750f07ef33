package com.talladex.base.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import com.talladex.base.permission.bean.PermissionItem;

import java.util.List;

/**
 * Helpers of the permission engine.
 */
public class PermissionArrayFactory {

    public static PermissionItem[] toArray(List<PermissionItem> list) {
        return list.toArray(new PermissionItem[0]);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Below Android 6 permissions are granted at install and can't be asked for at run time. */
    public static boolean isRequestBlocked(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    /**
     * "Go to settings": opens the app's settings page, where the user grants what they refused
     * for good; the next check reads the permissions afresh.
     */
    public static void resetPermissionCache(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
