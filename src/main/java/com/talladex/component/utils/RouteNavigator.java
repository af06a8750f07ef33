/*
 * Sends the app to a route path through the router proxy after two guards: a one-second throttle
 * shared by all calls, and a check that the installed app version is not older than the version
 * the route needs. Every route gets both login flags as booleans, and the account route also gets
 * a channel code.
 */
package com.talladex.component.utils;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.MessageDialog;
import com.talladex.component.R;

public class RouteNavigator {

	private static final int NAVIGATE_INTERVAL = 1000;
	/**
	 * Static, so a call from any screen restarts the one-second window for all callers.
	 */
	private static long lastNavigateTime = 0;
	/**
	 * 跳转路由
	 * @param activity
	 * @param routePath 跳转路径
	 */
	public static void navigate(Context activity, String routePath, String version, boolean isLoginTradeAccount, boolean isLoginSdkUserAccount) {
		// Example: calls at 0 ms and 600 ms give a difference of 600 < 1000, so the second call
		// returns without navigating or updating the timestamp.
		if (System.currentTimeMillis() - lastNavigateTime < NAVIGATE_INTERVAL) {
			return; // 点击过快取消跳转
		}
		lastNavigateTime = System.currentTimeMillis();
		// A positive result means the required version is newer than the installed one, so a
		// dialog is shown instead of navigating.
		if (CommonUtils.compareVersions(version, CommonUtils.getAppVersionName()) > 0) {
			MessageDialog.show(activity, activity.getString(R.string.logo_update_icon));
			return;
		}
		Postcard postcard = TFRouterProxy.route(routePath);
		// Exact string match, so a path with extra query text does not get the channel code.
		if (routePath.equals("talladex://account")) { // 账户页面传递渠道码
			postcard.withString("channelCode", AppConfig.getInstance().getConfig().getChannelCodeFind());
		}
		postcard.withBoolean("key_need_tradelogin", isLoginTradeAccount).withBoolean("key_need_userlogin", isLoginSdkUserAccount);
		TFRouterProxy.navigation(activity, routePath, postcard);
	}

}
