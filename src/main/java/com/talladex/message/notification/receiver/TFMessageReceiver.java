/*
 * Handles notification clicks. It reads the TFMessage stored under
 * PushMessageDispatcher.KEY_MESSAGE in the broadcast extras and passes it to
 * PushMessageDispatcher.openMessage, which returns at once if the message is null.
 */
package com.talladex.message.notification.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talladex.message.model.TFMessage;
import com.talladex.message.push.PushMessageDispatcher;
import com.talladex.message.push.TFPushIntentService;

public class TFMessageReceiver extends NotificationActionReceiver {

	@Override
	protected void onNotificationClick(Context context, Intent intent) {
		super.onNotificationClick(context, intent);
		Bundle b = intent.getExtras();
		String taskId = b.getString(TFPushIntentService.KEY_TASK_ID);
		String messageId = b.getString(TFPushIntentService.KEY_MESSAGE_ID);
		TFMessage message = (TFMessage) b.getSerializable(PushMessageDispatcher.KEY_MESSAGE);
		PushMessageDispatcher.openMessage(context, message);
	}
}
