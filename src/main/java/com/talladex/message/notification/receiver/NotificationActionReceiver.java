/*
 * Routes broadcasts by action. One fixed action string goes to onNotificationClick and another to
 * onNotificationDelete. Both are empty hooks that subclasses override. Any other action, including
 * a null one, matches neither branch and is ignored.
 */
package com.talladex.message.notification.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationActionReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.hkbeiniu.securities.notification.click".equals(intent.getAction())) {
			onNotificationClick(context, intent);
		} else if ("com.hkbeiniu.securities.notification.delete".equals(intent.getAction())) {
			onNotificationDelete(context, intent);
		}
	}

	protected void onNotificationClick(Context context, Intent intent) {
	}

	protected void onNotificationDelete(Context context, Intent intent) {
	}
}
