package com.talladex.hksecurities.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import com.talladex.base.http.response.ResponseCallback;
import com.talladex.main.R;
import com.talladex.tfi_export_new_quote.optional.OptionalStockManager;
import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStockGroup;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import device.Phone;

/**
 * 发布 on the community tab, signed in: the publish dialog's editor shows once its page has loaded (the device's
 * WebView finishes each load as a phone's does) and its toolbar acts; the page's watch-list calls put a stock on the
 * user's watch list, the one the 自选 page shows, and take it off; the page's publishCancel "1" closes the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityPublishTest {

    @BeforeClass
    public static void servers() throws Exception {
        Phone.startStandIns();
    }

    /** Whether the 自选 page's watch list, fetched anew from its server, holds 00700. */
    private static boolean onWatchList(Phone phone) {
        AtomicBoolean fetched = new AtomicBoolean();
        OptionalStockManager.getInstance().fetchGroups(phone.top(), new ResponseCallback<List<DzOptionalStockGroup>>() {
            @Override
            public void onSuccess(List<DzOptionalStockGroup> groups) {
                fetched.set(true);
            }

            @Override
            public void onFailure(String message) {
            }
        });
        assertTrue(phone.await(fetched::get));
        return OptionalStockManager.getInstance().containsStock("00700", 2002);
    }

    @Test
    public void editorShowsAfterItsPageLoadsAndThePageEditsTheWatchList() throws Exception {
        Phone phone = SignInTest.signIn("13900000037");

        phone.tap("社区");
        assertTrue(phone.await(() -> phone.texts().contains("跳过")));
        phone.tap("跳过").tap("#publish_iv").tap("发动态");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(phone.await(() -> dialog.findViewById(R.id.common_web_view_container).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, dialog.findViewById(com.talladex.trade.R.id.loading_view).getVisibility());
        phone.tap("写文章");
        assertTrue(phone.texts().contains("样式"));
        assertEquals("javascript:richEditor.articleSwitch()",
                shadowOf((WebView) dialog.findViewById(R.id.webview)).getLastLoadedUrl());

        phone.js("nativeObject", "handleMsgWithParam",
                "[\"addOptionalStock\", \"{\\\"code\\\":\\\"00700\\\",\\\"name\\\":\\\"腾讯控股\\\",\\\"setCode\\\":\\\"2002\\\",\\\"category\\\":\\\"0\\\"}\"]");
        assertTrue(phone.await(() -> phone.texts().contains("添加自选成功")));
        assertTrue(onWatchList(phone));
        phone.js("nativeObject", "handleMsgWithParam",
                "[\"deleteOptionalStock\", \"{\\\"code\\\":\\\"00700\\\",\\\"setCode\\\":\\\"2002\\\"}\"]");
        assertTrue(phone.await(() -> phone.texts().contains("删除自选成功")));
        assertFalse(onWatchList(phone));

        phone.js("nativeObject", "handleMsgWithParam", "[\"publishCancel\", \"{\\\"publishCancel\\\":\\\"1\\\"}\"]");
        assertTrue(phone.await(() -> !dialog.isShowing()));
    }
}
