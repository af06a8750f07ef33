/*
 * Opens an app page named by an activity id, resolving its Activity class through ConfigCache.
 * Before launching it checks login: an unregistered user is sent to one-key login with the id
 * saved as next_activity_id, and a missing or locked session leads to the trade login page.
 * Launches of the same class within 500 ms are dropped, using two static fields shared by all
 * calls. The starting context is chosen from the caller, an activity already registered for the
 * id, or the top of ActivityStack.
 */
package com.talladex.user.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talladex.base.activity.ActivityStack;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.SessionManager;
import com.talladex.base.data.model.TFSession;

import logging.Logger;
import app.registry.ActivityEntry;
import app.registry.ActivityRegistry;
import app.registry.ConfigCache;

public class PageNavigator {
    /**
     * Class of the last launch that passed the debounce check.
     */
    private static Class<? extends Activity> activityClass;
    /**
     * Time of that launch in ms. For example, the same class at 1000 and then at 1300 is dropped
     * (300 < 500), while at 1600 it goes ahead.
     */
    private static long lastJumpTime;

    public static void navigate(Context fromActivity, String activityId, Intent intent) {
        navigateInternal(fromActivity, activityId, intent, false);
    }

    /**
     * A null intent becomes an empty one, so the extra lookups below read their defaults.
     */
    private static void navigateInternal(Context fromActivity, String activityId, Intent intent, boolean isStartForResult) {
        if (intent == null) {
            intent = new Intent();
        }
        if (AppSettings.getInstance().isNotRegistered() && intent.getBooleanExtra("key_need_userlogin", false)) {
            // OneKeyLoginManager.navigateToNextActivity reads this extra after a successful login
            // and resumes this navigation.
            intent.putExtra("next_activity_id", activityId);
            OneKeyLoginManager.getInstance().login(fromActivity, intent);
            return;
        }
        TFSession session = SessionManager.getInstance().getSession();
        if (intent.getBooleanExtra("key_need_tradelogin", false) && (session == null || session.isLock)) {
            Bundle extras = intent.getExtras();
            // extras is null when the intent carries none, and then the route gets only the values
            // added below.
            if (extras != null) {
                extras.putString("url", "talladex://trade/login/");
            }
            TFRouterProxy.route("talladex://trade/login/").with(extras).withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).withString("activity_id", "1-21-1")
                    .withString("next_activity_id", activityId).navigation(fromActivity);
            return;
        }
        ConfigCache configCache = ConfigCache.getInstance();
        ActivityEntry activityEntry = configCache.getEntry(activityId);
        // For an unknown id, getFlag is called and nothing is launched.
        if (activityEntry == null) {
            configCache.getFlag(activityId);
            return;
        }
        Class<? extends Activity> activityClick_cache = activityEntry.getActivityClass();
        // ignore repeated jumps to the same page within 500 ms
        if (PageNavigator.activityClass != null && PageNavigator.activityClass == activityClick_cache && System.currentTimeMillis() - PageNavigator.lastJumpTime < 500) {
            return;
        }
        PageNavigator.activityClass = activityClick_cache;
        intent.putExtra("activity_id", activityId);
        // Ratio of free memory to the heap allocated so far; for example, 70 MB free of 100 MB
        // gives 0.7, which is above 0.66, so a collection is requested.
        if ((float) Runtime.getRuntime().freeMemory() / Runtime.getRuntime().totalMemory() > 0.66) {
            System.gc();
        }
        Activity currentActivity = ActivityStack.getInstance().findActivity(activityId);
        PageNavigator.lastJumpTime = System.currentTimeMillis();
        Logger.debug("wangjianbo", "forw fromActivity = " + fromActivity);
        if (fromActivity != null && fromActivity instanceof Activity) {
            if (isStartForResult) {
                intent.setClass(fromActivity, activityClick_cache);
                // Uses request code 1 when the request_code extra is absent.
                int requestCode = intent.getIntExtra("request_code", 1);
                ((Activity) fromActivity).startActivityForResult(intent, requestCode);
            } else {
                // start from the activity already registered for this id when it shows another page
                if (currentActivity != null && !((ActivityRegistry) currentActivity).getActivityEntry().getActivityClass().equals(activityEntry.getActivityClass())) {
                    intent.setClass(currentActivity, activityClick_cache);
                    currentActivity.startActivity(intent);
                } else {
                    intent.setClass(fromActivity, activityClick_cache);
                    ((Activity) fromActivity).startActivity(intent);
                }
            }
        } else {
            // no activity given: fall back to the top activity
            Activity activity = ActivityStack.getInstance().getTopActivity();
            Logger.debug("wangjianbo", "from fromActivity = " + fromActivity + ",activity = " + activity);
            if (activity != null) {
                intent.setClass(activity, activityClick_cache);
                // Here fromActivity is a non-Activity context, so a result launch goes through the
                // top activity instead.
                if (isStartForResult && fromActivity != null) {
                    int requestCode = intent.getIntExtra("request_code", 1);
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    activity.startActivity(intent);
                }
            } else if (fromActivity != null) {
                intent.setClass(fromActivity, activityClick_cache);
                // A non-Activity context has no task, so NEW_TASK is needed, and no result can be
                // requested on this path.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                fromActivity.startActivity(intent);
            }
        }
    }

    /**
     * The request code comes from the request_code extra, or 1 if that extra is absent.
     */
    public static void navigateForResult(Context fromActivity, String activityId, Intent intent) {
        navigateInternal(fromActivity, activityId, intent, true);
    }
}
