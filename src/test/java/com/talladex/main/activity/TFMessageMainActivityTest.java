package com.talladex.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.base.util.CommonUtils;
import com.talladex.main.R;
import com.talladex.message.model.TFMessageCategory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import skin.support.SkinCompatManager;
import skin.support.app.SkinAppCompatViewInflater;
import standin.http.HttpStandin;
import standin.http.MessageCenterHandlers;

/**
 * The message center (/app/message) against the HTTP stand-in: the community box and the categories with their unread
 * counts, and "clear" marks everything read on the server and reloads.
 */
@RunWith(RobolectricTestRunner.class)
public class TFMessageMainActivityTest {

    @Before
    public void setUp() throws Exception {
        HttpStandin.start(HttpStandin.DEFAULT_PORT);
        Application app = RuntimeEnvironment.getApplication();
        CommonUtils.setApplication(app);
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
        AppConfig.setResId(com.talladex.base.R.raw.app_config);
        AddressConfig.setResId(com.talladex.base.R.raw.app_address);
        com.velrodor.taf.TAFManager.initIfNeeded(app, "pro");
        Fresco.initialize(app);
        SkinCompatManager.withoutActivity(app).addInflater(new SkinAppCompatViewInflater()).loadSkin();
    }

    @After
    public void tearDown() {
        HttpStandin.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void showsTheBoxAndTheCategoriesUnreadAndClearsThem() throws Exception {
        MessageCenterHandlers.send(1, "系统消息", "维护通知", "今晚维护");
        MessageCenterHandlers.send(1, "系统消息", "升级通知", "新版本");
        MessageCenterHandlers.send(MessageCenterHandlers.COMMUNITY, "社区消息", "新粉丝", "有人关注了你");

        TFMessageMainActivity activity = Robolectric.buildActivity(TFMessageMainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 1);
        TFMessageCategory category = (TFMessageCategory) list.getAdapter().getItem(0);
        assertEquals("系统消息", category.getName());
        assertEquals(2, category.getUnread());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.communtiy_message).getVisibility());
        assertEquals("社区消息", ((TextView) activity.findViewById(R.id.mti_tv_name)).getText().toString());
        TextView boxUnread = activity.findViewById(R.id.mti_tv_unread);
        assertEquals("1", boxUnread.getText().toString());

        activity.findViewById(R.id.rl_message_clear).performClick();
        waitFor(() -> ((TFMessageCategory) list.getAdapter().getItem(0)).getUnread() == 0);
        waitFor(() -> boxUnread.getVisibility() == View.GONE);
    }
}
