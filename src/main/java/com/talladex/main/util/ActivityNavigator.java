/*
 * Resolves an activity id to a registered Activity class and starts it, first diverting to user
 * login or trade login when the intent's extras ask for them. navigateToActivity runs its gates in
 * a fixed order: the user-login check, then the trade-session check, then the registry lookup,
 * then a 500 ms repeat guard. Only after all of them does it choose which Activity starts the
 * intent. The repeat guard keeps its state in two static fields shared by every caller, and
 * navigate is the entry point for launches that do not expect a result.
 */
package com.talladex.main.util;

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

import app.registry.ActivityEntry;
import app.registry.ActivityRegistry;
import app.registry.ConfigCache;

import logging.Logger;

public class ActivityNavigator {

    public static void navigate(Context context, String activityId, Intent intent) {
        navigateToActivity(context, activityId, intent, false);
    }

    /**
     * A null intent is replaced with an empty one, so both login flags read false and only the
     * lookup and launch run. Each early return leaves the target unopened. Both login routes carry
     * activityId as next_activity_id.
     */
    public static void navigateToActivity(Context context, String activityId, Intent intent, boolean isForResult) {
        if (intent == null) {
            intent = new Intent();
        }

        // 检查是否需要登录
        boolean needLogin = intent.getBooleanExtra("key_need_userlogin", false);
        if (needLogin) {
            if (AppSettings.getInstance().isNotRegistered()) {
                intent.putExtra("next_activity_id", activityId);
                OneKeyLoginManager.getInstance().login(context, intent);
                return;
            }
        }

        // 检查交易登录
        boolean needTradeLogin = intent.getBooleanExtra("key_need_tradelogin", false);
        TFSession tfSession = SessionManager.getInstance().getSession();
        // A missing session and a session with isLock set both count as not logged in for trading.
        if (needTradeLogin && (tfSession == null || tfSession.isLock)) {
            Bundle bundle = intent.getExtras();
            // getExtras is null when the intent has no extras, and in that case no url entry is
            // added.
            if (bundle != null) {
                bundle.putString("url", "talladex://trade/login/");
            }
            TFRouterProxy.route("talladex://trade/login/")
                    .with(bundle)
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .withString("activity_id", "1-21-1")
                    .withString("next_activity_id", activityId)
                    .navigation(context);
            return;
        }

        ConfigCache configCache = ConfigCache.getInstance();
        // 获取 Activity入口
        ActivityEntry entry = configCache.getEntry(activityId);
        // An id with no registry entry opens nothing; getFlag is called for that id and its result
        // is dropped.
        if(entry==null){
            configCache.getFlag(activityId);
            return;
        }
        Class<? extends Activity> activityClass = entry.getActivityClass();

        // 防止多次请求
        if (lastActivityClass != null && lastActivityClass == activityClass
                && (System.currentTimeMillis() - lastNavigateTime) < 500) {
            return;
        }
        // The guard compares class identity. Example: a launch stamped at 1000 ms blocks the same
        // class at 1400 ms (400 < 500) but not at 1600 ms, and a different class is never blocked.
        // The class is recorded here, but the time is stamped further down.
        lastActivityClass = activityClass;

        intent.putExtra("activity_id", activityId);
        // 空闲内存超过堆总量的 0.66 时触发 GC
        if (Runtime.getRuntime().freeMemory() / (Runtime.getRuntime().totalMemory() * 1f) > 0.66) {
            System.gc();
        }
        Activity activity = ActivityStack.getInstance().findActivity(activityId);
        // Only calls that reach the launch stage refresh the timestamp.
        lastNavigateTime = System.currentTimeMillis();
		Logger.log("zhangsan", "forw fromActivity = "+context);
        // An Activity context starts the intent itself. Any other context, or null, falls back to
        // the top of ActivityStack. Only when that stack is empty does it use the given context
        // with FLAG_ACTIVITY_NEW_TASK, which a non-Activity context needs to start an activity.
        if (context != null && context instanceof Activity) {
        	if (isForResult) {
        		intent.setClass(context, activityClass);
				// request_code defaults to 1 when the caller set none.
				int requestCode = intent.getIntExtra("request_code", 1);
				((Activity) context).startActivityForResult(intent, requestCode);
			} else {
				// 已存在同 ID 的 Activity 且与目标类不同时，从该 Activity 启动
				if (activity != null && ! ((ActivityRegistry) activity).getActivityEntry().getActivityClass().equals(entry.getActivityClass())) {
					// When ActivityStack already holds an activity for this id whose registered
					// class differs from the target, that activity starts the intent instead of
					// the caller. The cast requires it to implement ActivityRegistry.
					intent.setClass(activity, activityClass);
					activity.startActivity(intent);
				} else {
					intent.setClass(context, activityClass);
					((Activity) context).startActivity(intent);
				}
			}
        } else {
            Activity topActivity = ActivityStack.getInstance().getTopActivity();
            Logger.log("zhangsan", "from fromActivity = "+context+",activity = "+topActivity);
            if (topActivity != null) {
                intent.setClass(topActivity, activityClass);
				// A for-result launch from here also needs a non-null context; otherwise the top
				// activity starts the intent normally.
				if (isForResult && context != null) {
					int requestCode = intent.getIntExtra("request_code", 1);
					topActivity.startActivityForResult(intent, requestCode);
				} else {
					topActivity.startActivity(intent);
				}
            } else if (context != null) {
                intent.setClass(context, activityClass);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Static, so the repeat guard spans all callers and all activity ids.
     */
    private static Class<? extends Activity> lastActivityClass = null;
    private static long lastNavigateTime = 0;
}
