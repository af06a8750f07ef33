/*
 * Opens a screen picked by a string id. It first checks two login rules taken from intent flags,
 * and if the user state falls short it sends the user to one-key login or the trade-login route
 * instead. Otherwise it looks up the Activity class for the id in ConfigCache and drops a repeat
 * request for the same class within 500 ms. It then starts the screen from the calling Activity,
 * from a matching instance already in ActivityStack, from the stack's top Activity, or from a
 * plain Context with FLAG_ACTIVITY_NEW_TASK. Two static fields, shared by every call, hold the
 * state for the repeat check.
 */
package com.talladex.quote.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talladex.base.activity.ActivityStack;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.SessionManager;
import com.talladex.base.data.model.TFSession;
import com.talladex.user.util.OneKeyLoginManager;

import logging.Logger;
import app.registry.ActivityEntry;
import app.registry.ActivityRegistry;
import app.registry.ConfigCache;

public class ActivityNavigator {

    /**
     * Time in epoch millis of the last launch that passed the repeat check; a dropped request does
     * not refresh it.
     */
    private static long lastNavigateTime = 0;
    /**
     * Class accepted by the last launch; the repeat check compares it by reference.
     */
    private static Class<? extends Activity> lastActivityClass;

    /** 打开指定 Activity */
    public static void openActivity(Context context, String newActivityId, Intent intent, boolean forResult) {
        // A null intent is replaced so the extras below can be read and written.
        if (intent == null) {
            intent = new Intent();
        }

        // 1. 登录拦截：需要应用内登录
        if (intent.getBooleanExtra("key_need_userlogin", false)
                && AppSettings.getInstance().isNotRegistered()) {
            // The target id rides in the intent given to the login manager, and navigation stops
            // here.
            intent.putExtra("next_activity_id", newActivityId);
            OneKeyLoginManager.getInstance().login(context, intent);
            return;
        }

        // 2. 登录拦截：需要交易登录
        TFSession session = SessionManager.getInstance().getSession();
        // Trade login is required when there is no session or the session is locked.
        if (intent.getBooleanExtra("key_need_tradelogin", false)
                && (session == null || session.isLock)) {
            // getExtras returns a copy, or null when the intent has no extras, so the url goes
            // only into the bundle handed to the router.
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                bundle.putString("url", "talladex://trade/login/");
            }
            TFRouterProxy.route("talladex://trade/login/")
                    .with(bundle)
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .withString("activity_id", "1-21-1")
                    .withString("next_activity_id", newActivityId)
                    .navigation(context);
            return;
        }

        // 3. 根据 activityId 查找目标 Activity 类
        ConfigCache configCache = ConfigCache.getInstance();
        ActivityEntry activityEntry = configCache.getEntry(newActivityId);
        // An id with no registered entry only triggers getFlag, and nothing is launched.
        if (activityEntry == null) {
            configCache.getFlag(newActivityId);
            return;
        }
        Class cls = activityEntry.getActivityClass();

        // 4. 防重复点击（500ms 内相同 Activity 不重复打开）
        if (lastActivityClass != null && lastActivityClass == cls
                && System.currentTimeMillis() - lastNavigateTime < 500) {
            return;
        }
        // The time is stamped later, at the launch. Opening class X at t=1000 and again at t=1300
        // drops the second call (300 < 500), while a call at t=1600 goes through.
        lastActivityClass = cls;

        // 5. 内存占用较高时触发 GC，并查找栈中已有的目标 Activity 实例
        intent.putExtra("activity_id", newActivityId);
        // ff is the free share of the current heap. With 30 MB free of 100 MB, ff=0.3 and 0.7 >
        // 0.66 is used, so a GC is requested.
        float ff = 1.0f * Runtime.getRuntime().freeMemory() / Runtime.getRuntime().totalMemory();
        if (1 - ff > 0.66) {
            System.gc();
        }
        // This is a stacked instance registered under the same id, or null.
        Activity activity = ActivityStack.getInstance().findActivity(newActivityId);

        lastNavigateTime = System.currentTimeMillis();
        Logger.log("zhangsan", "forw fromActivity = " + context);

        // 6. 确定实际使用的 Context
        if(context!=null && context instanceof Activity){
            // A for-result launch always starts from the caller, with the request code taken from
            // "request_code" (default 1).
            if(forResult) {
                intent.setClass(context, cls);
                int requestCode = intent.getIntExtra("request_code", 1);
                ((Activity) context).startActivityForResult(intent, requestCode);
            }
            else{
                if (activity == null) {
                    intent.setClass(context, cls);
                    ((Activity) context).startActivity(intent);
                } else if (!((ActivityRegistry) activity).getActivityEntry().getActivityClass().equals(activityEntry.getActivityClass())) {
                    // The found instance's registered class differs from the target, so the launch
                    // starts from that instance. The cast means an Activity returned by
                    // findActivity must implement ActivityRegistry.
                    intent.setClass(activity, cls);
                    activity.startActivity(intent);
                } else {
                    intent.setClass(context, cls);
                    ((Activity) context).startActivity(intent);
                }
            }
        }
        else {
            // A null or non-Activity context falls back to the top of ActivityStack.
            Activity fromActivity = ActivityStack.getInstance().getTopActivity();

            Logger.log("zhangsan", "from fromActivity = " + context + ",activity = " + fromActivity);
            // 通过栈顶 Activity 启动
            if (fromActivity != null) {
                intent.setClass(fromActivity, cls);
                // Here forResult counts only when a context was given; otherwise a plain start is
                // used.
                if(forResult && context != null){
                    int requestCode = intent.getIntExtra("request_code", 1);
                    fromActivity.startActivityForResult(intent, requestCode);
                }
                else {
                    fromActivity.startActivity(intent);
                }
            } else if (context != null) {
                intent.setClass(context, cls);
                // Android requires NEW_TASK when starting an activity from a non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /**
     * 打开指定 Activity（无返回值结果）
     * 相当于调用 openActivity(context, newActivityId, intent, false)
     */
    public static void openActivityNoResult(Context context, String activityId, Intent intent) {
        openActivity(context, activityId, intent, false);
    }
}
