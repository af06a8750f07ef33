/*
 * Receives pass-through messages from the push SDK and forwards them to
 * PushMessageDispatcher.onPushReceived, unless the user has turned messages off in AppSettings.
 * The SDK's other callbacks are left empty. KEY_TASK_ID and KEY_MESSAGE_ID name the bundle entries
 * that the dispatcher stores and the click handlers read.
 */
package com.talladex.message.push;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.talladex.base.data.config.AppSettings;

/**
 * 推送IntentService
 */
public class TFPushIntentService extends GTIntentService {

    public static final String KEY_TASK_ID = "taskid";
    public static final String KEY_MESSAGE_ID = "messageid";

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // The "message_open_status" setting gates all delivery; when it is false, the payload is
        // dropped before parsing.
        boolean msgOpenStatus = AppSettings.getInstance().getBoolean("message_open_status");
        if (msgOpenStatus == false)
            return;

        String taskId = msg.getTaskId();
        String messageId = msg.getMessageId();
        byte[] payload = msg.getPayload();
        // The payload bytes are decoded with the platform default charset, which is UTF-8 on
        // Android; the dispatcher expects JSON text.
        PushMessageDispatcher.onPushReceived(context, new String(payload), taskId, messageId);
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {

    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }
}
