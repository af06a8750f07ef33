package com.talladex.message.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.concurrent.atomic.AtomicInteger;

import notifications.NotificationParams;

/**
 * Shows the push notifications and answers whether the app may show them. A tap on a notification
 * sends the click broadcast that NotificationActionReceiver handles (its extras are the bundle
 * handed to showNotification); swiping it away sends the delete broadcast.
 */
public final class NotificationHelper {

    public static final String ACTION_CLICK = "com.hkbeiniu.securities.notification.click";
    public static final String ACTION_DELETE = "com.hkbeiniu.securities.notification.delete";
    private static final String CHANNEL_ID = "message";
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private NotificationHelper() {
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Opens the system page of this app's notification settings. */
    public static void openNotificationSettings(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** A new id each call, so that every message gets its own notification. */
    public static int generateNotifyId() {
        return NEXT_ID.incrementAndGet();
    }

    public static void showNotification(Context context, NotificationParams params, Bundle bundle) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(params.getSmallIcon())
                .setContentTitle(params.getTitle())
                .setContentText(params.getContent())
                .setTicker(params.getTicker())
                .setAutoCancel(true)
                .setContentIntent(broadcast(context, ACTION_CLICK, params.getNotifyId(), bundle))
                .setDeleteIntent(broadcast(context, ACTION_DELETE, params.getNotifyId(), bundle));
        if (params.getLargeIcon() != 0) {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), params.getLargeIcon()));
        }
        manager.notify(params.getNotifyId(), builder.build());
    }

    private static PendingIntent broadcast(Context context, String action, int notifyId, Bundle bundle) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        return PendingIntent.getBroadcast(context, notifyId, intent, flags);
    }
}
