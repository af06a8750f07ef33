package com.talladex.message.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.GTIntentService;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.message.model.TFMessage;
import com.talladex.message.notification.NotificationHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

/** A pushed message becomes a system notification whose tap opens it (TFMessageReceiver). */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    private Application app;
    private NotificationManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void push(String json) {
        Intent intent = new Intent(app, TFPushIntentService.class)
                .putExtra(GTIntentService.EXTRA_PAYLOAD, json.getBytes(StandardCharsets.UTF_8))
                .putExtra(GTIntentService.EXTRA_TASK_ID, "task-1")
                .putExtra(GTIntentService.EXTRA_MESSAGE_ID, "msg-1");
        Robolectric.buildIntentService(TFPushIntentService.class, intent).handleIntent();
    }

    @Test
    public void pushedMessageIsNotifiedAndItsTapReachesTheReceiverWithTheMessage() {
        push("{\"id\":7,\"msgTitle\":\"成交回报\",\"msgSummary\":\"00700 买入 100 股\"}");

        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("成交回报", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("00700 买入 100 股", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationHelper.ACTION_CLICK, tap.getAction());
        assertEquals("task-1", tap.getStringExtra(TFPushIntentService.KEY_TASK_ID));
        assertEquals(7, ((TFMessage) tap.getSerializableExtra(PushMessageDispatcher.KEY_MESSAGE)).id);
        assertFalse(app.getPackageManager().queryBroadcastReceivers(tap, 0).isEmpty());
    }

    @Test
    public void pushIsDroppedWhenMessagesAreSwitchedOff() {
        AppSettings.getInstance().setValue("message_open_status", "false");

        push("{\"id\":8,\"msgTitle\":\"公告\",\"msgSummary\":\"系统维护\"}");

        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
