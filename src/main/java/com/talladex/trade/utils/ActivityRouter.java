/*
 * Turns an activity ID into a screen launch after passing it through login gates and ID rewrites.
 * open and openForResult both feed route, which may instead start user login or trade login, open
 * a browser or account route, post a LoginEvent, or call open again with another ID. An ID that
 * gets past these steps is looked up in ConfigCache for its Activity class, and two static fields
 * drop a repeat of the same class within 500 ms.
 */
package com.talladex.trade.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talladex.base.activity.ActivityStack;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.SessionManager;
import com.talladex.base.data.model.TFSession;
import com.talladex.base.util.AccountHistory;
import com.talladex.base.util.CommonUtils;
import com.talladex.user.util.OneKeyLoginManager;

import event.LoginEvent;
import logging.Logger;
import app.registry.ActivityEntry;
import app.registry.ActivityRegistry;
import app.registry.ConfigCache;

public class ActivityRouter {
	private static Class<? extends Activity> lastActivityClass; // 找到的ActivityClass
	private static long lastOpenTime;// 上次打开时间

	public static void open(Context fromActivity, String activityID, Intent data) {
		route(fromActivity, activityID, data, false);
	}

	private static void route(Context fromActivity, String activityID, Intent data, boolean forResult) {
		// 此次跳转的真正的ActivityID
		String newActivityID = activityID;
		// 如果intent为空，则新生成一个intent，跳转到目标activity    data
		if (data == null) {
			data = new Intent();
		}

		// When the app is not registered and key_need_userlogin is not set to false, with a
		// missing extra counting as true, the target is stored as next_activity_id and one-key
		// login takes over.
		if (AppSettings.getInstance().isNotRegistered() && data.getBooleanExtra("key_need_userlogin", true)) {
			data.putExtra("next_activity_id", activityID);
			OneKeyLoginManager.getInstance().login(fromActivity, data);
			return;
		}

		TFSession session = SessionManager.getInstance().getSession();

		// IDs starting with 1-21-11, or an intent with key_need_tradelogin set to false, skip this
		// gate; otherwise a missing or locked session blocks the route.
		if (!newActivityID.startsWith("1-21-11") && data.getBooleanExtra("key_need_tradelogin", true) && (session == null || session.isLock)) {
			// With no saved user account and no account history, 1-21-10 opens the
			// ACCOUNT_SECURITY URL in the browser, and 1-21-9-3 goes to the account route with an
			// empty intent and the finance channel code instead of the default one.
			if ((newActivityID.equals("1-21-9-3") || newActivityID.equals("1-21-10"))
					&& TextUtils.isEmpty(AppSettings.getInstance().getString("user_account"))
					&& TextUtils.isEmpty(AccountHistory.get(CommonUtils.getApplication()))) {
				if (newActivityID.equals("1-21-10")){
					String url = AddressConfig.getInstance().getUrl("ACCOUNT_SECURITY");
					ARouter.getInstance().build("/tfidefaultbrowser/").withString("key_url", url).navigation(fromActivity);
				}else {
					Intent intent = new Intent();
					String iccode = AppConfig.getInstance().getConfig().getChannelCode();
					String channelCode = iccode;
					if (newActivityID.equals("1-21-9-3")) {
						channelCode = AppConfig.getInstance().getConfig().getChannleCodeFinance();
					}
					TFRouterProxy.route("talladex://account").withParcelable("intent", intent).withString("channelCode", channelCode).navigation(fromActivity);
				}
				return;
			}
			// Any other ID goes to trade login; existing extras are forwarded with url set, and
			// the original ID is passed as next_activity_id.
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				bundle.putString("url", "talladex://trade/login/");
			}
			TFRouterProxy.route("talladex://trade/login/")
					.with(bundle)
					.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
					.withString("activity_id",
							"1-21-1").withString("next_activity_id", newActivityID)
					.navigation(fromActivity);
			return;
		}

		if(activityID.equals("1-21")) {
			org.greenrobot.eventbus.EventBus.getDefault().post(new LoginEvent());
			return;
		}

		if (newActivityID.equals("1-21-9-3")) {
			// Without a stored fund_account, the request is re-routed to 1-21-9-2 with this ID as
			// next_activity_id; otherwise the ID becomes 1-1-1 with the FUND_HOLD URL, in the same
			// way that 1-21-10 becomes 1-1-1 below.
			if (TextUtils.isEmpty(AppSettings.getInstance().getString("fund_account"))) {
				data.putExtra("next_activity_id", newActivityID);
				open(fromActivity, "1-21-9-2", data);
				return;
			}

			data.putExtra("key_url", AddressConfig.getInstance().getUrl("FUND_HOLD"));
			data.putExtra("key_istrade", true);
			newActivityID = "1-1-1";
		}

		if (newActivityID.equals("1-21-10")) {
			data.putExtra("key_url", AddressConfig.getInstance().getUrl("TRADE_BUSINESS"));
			data.putExtra("key_istrade", true);
			newActivityID = "1-1-1";
		}

		ConfigCache configCache = ConfigCache.getInstance();
		ActivityEntry activityEntry = configCache.getEntry(newActivityID);
		if (activityEntry == null) {
			configCache.getFlag(newActivityID);
			return;
		}

		Class<? extends Activity> activityClass = activityEntry.getActivityClass();

		// 防连击
		if (lastActivityClass != null && lastActivityClass == activityClass && System.currentTimeMillis() - lastOpenTime < 500) {
			return;
		}
		// Example: a request for a class at 1000 ms is followed by a request for the same class at
		// 1300 ms; the second is dropped because the gap is under 500 ms, and at 1600 ms it would
		// open.
		lastActivityClass = activityClass;
		data.putExtra("activity_id", newActivityID);

		// 空闲内存占比超过0.66时主动GC
		float freePer = Runtime.getRuntime().freeMemory() / (float) Runtime.getRuntime().totalMemory();
		// For example, 40 MB free of 60 MB total gives a ratio of about 0.67, so a GC is
		// requested.
		if (freePer > 0.66) {
			System.gc();
		}

		Activity activity = ActivityStack.getInstance().findActivity(newActivityID);

		lastOpenTime = System.currentTimeMillis();

		Logger.log("devtag", "forw fromActivity = " + fromActivity);
		if (fromActivity != null && fromActivity instanceof Activity) {

			// A result launch uses the request_code extra, or 1 when it is absent. A plain launch
			// starts from the caller, unless an activity stacked under this ID has a different
			// class, in which case that activity starts it.
			if (forResult) {
				data.setClass((Activity) fromActivity, activityClass);
				int request_code = data.getIntExtra("request_code", 1);
				((Activity) fromActivity).startActivityForResult(data, request_code);
			} else if (activity == null || (((ActivityRegistry) activity).getActivityEntry().getActivityClass().equals(activityEntry.getActivityClass()))) {
				data.setClass((Activity) fromActivity, activityClass);
				((Activity) fromActivity).startActivity(data);

			} else {
				data.setClass(activity, activityClass);
				activity.startActivity(data);
			}
		} else {
			// A non-Activity or null caller falls back to the top stacked activity; a result is
			// requested only when the caller is non-null.
			Activity topActivity = ActivityStack.getInstance().getTopActivity();
			Logger.log("devtag" , "from fromActivity = " + fromActivity  + ",activity = " + topActivity);
			if (topActivity != null) {
				data.setClass(topActivity, activityClass);
				if (!forResult || fromActivity == null) {
					topActivity.startActivity(data);
				} else {
					int request_code = data.getIntExtra("request_code", 1);
					topActivity.startActivityForResult(data, request_code);
				}
			} else {
				// With no stacked activity, a non-null Context launches in a new task, which a
				// non-Activity context needs; a null caller launches nothing.
				if (fromActivity != null) {
					data.setClass(fromActivity, activityClass);
					data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					fromActivity.startActivity(data);
				}
			}
		}
	}

	public static void openForResult(Context fromActivity, String activityID, Intent data) {
		route(fromActivity, activityID, data, true);
	}
}
