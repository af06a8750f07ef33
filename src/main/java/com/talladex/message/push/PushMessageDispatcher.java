/*
 * Turns push payloads into a TFMessage and shows them to the user. onPushReceived parses the JSON
 * with Gson, posts a system notification through NotificationHelper, sends a
 * PushToastWindow.TOAST_ACTION broadcast carrying title, summary and bundle, and posts a PushEvent
 * on the default EventBus. openMessage is the click path. It starts the main activity with the
 * message as an extra: directly when the main activity is the base of one of up to 10 running
 * tasks, otherwise through the "/app/splash" ARouter route, which receives the built intent. The
 * bundle built here holds task id, message id and message, and the click handlers read it back.
 */
package com.talladex.message.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.message.R;
import com.talladex.message.model.TFMessage;
import com.talladex.message.notification.NotificationHelper;

import java.util.List;

import logging.Logger;
import notifications.NotificationParams;
import org.greenrobot.eventbus.EventBus;
import pushevents.PushEvent;

public class PushMessageDispatcher {

    private static final String TAG = "b";
    /**
     * Bundle key for the serialized TFMessage; the receiver and the toast window read it with this
     * same constant.
     */
    public static final String KEY_MESSAGE = "TF_message";
    /**
     * Compared with each running task's base activity class name, so it must stay the fully
     * qualified class name.
     */
    private static final String MAIN_ACTIVITY = "com.talladex.hksecurities.activity.TFMainActivity";
    private static final String LAUNCHER_ACTIVITY = "com.talladex.hksecurities.activity.TFLauncherActivity";

    /**
     * 打开推送
     *
     * @param context
     * @param message
     */
    public static void openMessage(Context context, TFMessage message) {
        // A null context or message is a no-op, so click handlers can pass whatever they
        // deserialized without checking it first.
        if (context == null || message == null)
            return;
        Intent targetIntent = new Intent();
        targetIntent.putExtra("keys_message", message);
        // The launched activity receives the message under the extra key "keys_message".
        startMainActivity(context, "keys_message", message);
    }

    /**
     * 推送消息
     *
     * @param context
     * @param intent
     */
    public synchronized static void onPushReceived(Context context, String intent, String taskId, String msgId) {
        // Synchronized on the class, so concurrent payloads are handled one at a time. Empty or
        // invalid JSON yields null, and the push is dropped without any notification.
        TFMessage message = parseMessage(intent);
        if (message == null) {
            return;
        }
        // The same bundle goes to the system notification and to the toast broadcast, so either
        // click path can recover the ids and the message.
        Bundle bundle = new Bundle();
        bundle.putString(TFPushIntentService.KEY_TASK_ID, taskId);
        bundle.putString(TFPushIntentService.KEY_MESSAGE_ID, msgId);
        bundle.putSerializable(KEY_MESSAGE, message);
        showToast(context, message.getMsgTitle(), message.getMsgSummary(), bundle);
        Intent broadcastIntent = new Intent(PushToastWindow.TOAST_ACTION);
        broadcastIntent.putExtra("title", message.getMsgTitle());
        broadcastIntent.putExtra("summary", message.getMsgSummary());
        broadcastIntent.putExtra("bundle", bundle);
        // Only the broadcast carries the message data; the EventBus event that follows carries
        // just the action string.
        context.sendBroadcast(broadcastIntent);
        EventBus.getDefault().post(new PushEvent(PushToastWindow.TOAST_ACTION));
    }

    private static boolean isEnabled() {
        return true;
    }

    /**
     * 判断主页面是否在运行
     *
     * @param context
     * @return
     */
    @SuppressWarnings("deprecation")
    private static boolean isMainActivityRunning(Context context) {
        // getRunningTasks is deprecated. Only the first 10 tasks are checked, and the match is on
        // the base activity, so the main activity counts as running only when it is the root of a
        // task.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> appProcesses = activityManager.getRunningTasks(10);
        if (appProcesses != null && appProcesses.size() > 0) {
            for (ActivityManager.RunningTaskInfo app : appProcesses) {
                if (MAIN_ACTIVITY.equals(app.baseActivity.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static TFMessage parseMessage(String data) {
        TFMessage messageData = null;
        // Null or empty input returns null without parsing.
        if (!TextUtils.isEmpty(data)) {
            try {
                Gson gson = new GsonBuilder().create();
                messageData = gson.fromJson(data, TFMessage.class);
            } catch (JsonSyntaxException e) {
                Logger.d(TAG, e.getMessage(), e);
            }
        }
        return messageData;
    }

    public static void showToast(Context context, String title, String summary, Bundle bundle) {
        NotificationParams params = new NotificationParams();
        params.setNotifyId(NotificationHelper.generateNotifyId());
        params.setSmallIcon(R.drawable.app_logo);
        params.setLargeIcon(R.drawable.app_logo);
        params.setContent(summary);
        params.setTitle(title);
        // The ticker reuses the title; the same app logo serves as both small and large icon.
        params.setTicker(title);
        NotificationHelper.showNotification(context, params, bundle);
    }

    private static void routeToPage(Context context, Intent intent, TFMessage message) {
        boolean isRouterByProtocol = intent.getBooleanExtra("isRouter", false);
        boolean isMainRunning = isMainActivityRunning(context);
        // When the main activity is running, the jump URL is routed directly; otherwise the splash
        // route gets the intent so the app starts up first.
        if (isMainRunning) {
            //认证未认证处理
            if (message.needLogin.equals("1")) {
                Postcard postcard = TFRouterProxy.route(message.getJumpUrl());
                postcard.withBoolean("key_need_tradelogin", true)
                        .withBoolean("key_need_userlogin", true)
                        .withString("key_title", message.getPageTitle())
                        .withBoolean("key_istrade", true);
                TFRouterProxy.navigation(context, message.getJumpUrl(), postcard);
            } else {
                // Other messages pass only the page title, wrapped in a bundle under
                // "externbundle".
                Bundle bundle = new Bundle();
                bundle.putString("key_title", message.getPageTitle());
                TFRouterProxy.route(message.getJumpUrl())
                        .withBundle("externbundle", bundle)
                        .navigation(context);
            }
        } else {
            startSplashActivity(context, intent);
        }
    }

    /**
     * 打开主页面
     *
     * @param context
     */
    @SuppressWarnings("deprecation")
    private static void startMainActivity(Context context, String key, TFMessage message) {
        boolean isMainRunning = isMainActivityRunning(context);
        Intent intent = new Intent();
        intent.setClassName(context, MAIN_ACTIVITY);
        intent.putExtra(key, message);
        // NEW_TASK is required because the context may be a receiver or application context rather
        // than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isMainRunning) {
            context.startActivity(intent);
        } else {
            // If the main activity is not running, the built intent is not started here but handed
            // to the splash screen as "targetIntent".
            startSplashActivity(context, intent);
        }
    }

    private static void startSplashActivity(Context context, Intent intent) {
        // Intent is Parcelable, so the whole target intent travels as an extra; NEW_TASK again
        // allows a non-activity context.
        ARouter.getInstance().build("/app/splash")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .withParcelable("targetIntent", intent)
                .navigation(context);
    }
}
