package com.talladex.base.permission.checker;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.talladex.base.permission.bean.PermissionItem;
import com.talladex.base.permission.bean.TFSpecial;

/**
 * Reads whether a permission is granted now. The special name TFSpecial.NOTIFICATION stands for
 * "the app may show notifications".
 */
public class PermissionChecker {

    public static PermissionItem check(Context context, String name) {
        boolean granted;
        if (TFSpecial.NOTIFICATION.name().equals(name)) {
            granted = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } else {
            granted = ContextCompat.checkSelfPermission(context, name) == PackageManager.PERMISSION_GRANTED;
        }
        return new PermissionItem(name, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED, !granted);
    }
}
