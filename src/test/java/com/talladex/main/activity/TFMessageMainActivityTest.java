package com.talladex.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import skin.support.SkinCompatManager;
import skin.support.app.SkinAppCompatViewInflater;
import standin.http.CommunityHandlers;
import standin.http.HttpStandin;

/**
 * The message center (/app/message) against the HTTP stand-in: the seeded categories with their unread counts, "clear"
 * marks everything read on the server and reloads; a signed-in user's community box, with the app's own icon (the
 * stand-in sends none), opens their community messages.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // images decode as on the start command's device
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
    public void showsTheSeededCategoriesUnreadAndClearsThem() throws Exception {
        HttpStandin.state().remove("message.center");

        TFMessageMainActivity activity = Robolectric.buildActivity(TFMessageMainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 3);
        TFMessageCategory system = null;
        for (int i = 0; i < 3; i++) {
            TFMessageCategory category = (TFMessageCategory) list.getAdapter().getItem(i);
            system = "系统消息".equals(category.getName()) ? category : system;
        }
        assertEquals(2, system.getUnread());
        // a guest has no community messages: no box
        assertEquals(View.GONE, activity.findViewById(R.id.communtiy_message).getVisibility());

        activity.findViewById(R.id.rl_message_clear).performClick();
        waitFor(() -> ((TFMessageCategory) list.getAdapter().getItem(0)).getUnread() == 0);
        HttpStandin.state().remove("message.center");
    }

    @Test
    public void theCommunityBoxOpensTheSignedInUsersCommunityMessagesAndReadsThem() throws Exception {
        com.alibaba.android.arouter.launcher.ARouter.init(RuntimeEnvironment.getApplication());
        CommunityHandlers.reset();
        AppSettings.getInstance().setValue(AppSettings.KEY_IS_REGISTED, "true");
        AppSettings.getInstance().setValue(AppSettings.KEY_USER_CUST_ID, "1");
        TFMessageMainActivity center = Robolectric.buildActivity(TFMessageMainActivity.class).setup().get();
        View box = center.findViewById(R.id.communtiy_message);
        waitFor(() -> box.getVisibility() == View.VISIBLE);
        assertEquals("2", ((TextView) center.findViewById(R.id.mti_tv_unread)).getText().toString());
        assertEquals("美股观察 关注了你", ((TextView) center.findViewById(R.id.mti_tv_msg)).getText().toString());
        SimpleDraweeView icon = center.findViewById(R.id.mti_icon);
        waitFor(() -> icon.getHierarchy().hasImage());
        box.performClick();
        waitFor(() -> shadowOf(center).peekNextStartedActivity() != null);
        Intent opened = shadowOf(center).getNextStartedActivity();
        assertEquals(TFCommunityMessageDetailActivity.class.getName(), opened.getComponent().getClassName());

        TFCommunityMessageDetailActivity detail = Robolectric.buildActivity(TFCommunityMessageDetailActivity.class, opened)
                .setup().get();
        assertEquals("社区消息", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        RecyclerView list = detail.findViewById(R.id.message_rv);
        // user 1's seeded messages: a follow from user 2 and a comment from user 3
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        waitFor(() -> CommunityHandlers.state().messages.stream().allMatch(m -> m.toUser != 1 || m.read));
        AppSettings.getInstance().setValue(AppSettings.KEY_IS_REGISTED, "false");
    }
}
