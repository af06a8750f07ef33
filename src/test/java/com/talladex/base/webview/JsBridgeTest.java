package com.talladex.base.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.talladex.base.R;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.base.data.config.SessionManager;
import com.talladex.base.data.model.TFSession;
import com.talladex.base.dialog.LoginExpiredDialogManager;
import com.talladex.base.webview.handler.impl.CloseWebViewHandler;
import com.talladex.base.webview.handler.impl.IconMenuHandler;
import com.talladex.base.webview.handler.impl.JumpNativeHandler;
import com.talladex.base.webview.handler.impl.LoginOutHandler;
import com.talladex.base.webview.handler.impl.OpenSecondWebpageHandler;
import com.talladex.base.webview.handler.impl.SendEmailHandler;
import com.talladex.base.webview.handler.impl.ShowH5DialogHandler;
import com.talladex.base.webview.handler.impl.SkipCommunityHandler;
import com.talladex.base.webview.handler.impl.SystemInfoHandler;
import com.talladex.base.webview.handler.impl.TradeSessionOutHandler;
import com.talladex.base.webview.internal.TFAbstractJavaScriptContext;
import com.talladex.base.webview.internal.TFDefaultJavaScriptContext;
import com.talladex.quote.stock_detail.DzStockDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import event.LoginEvent;
import event.UserLogoutEvent;
import menu.IconMenuItem;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import skin.support.SkinCompatManager;

/**
 * The base JS handlers, called from the page through the bridge object's handleMsgWithParam, as a
 * JavaScript context registers them.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    private Activity activity;
    private TFCommonWebView webView;
    private TFAbstractJavaScriptContext js;
    private String closedWith;
    private ArrayList<IconMenuItem> menu;
    private String[] opened;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        SkinCompatManager.init(app);
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new TFCommonWebView(activity);
        activity.setContentView(webView);
        TFAbstractJavaScriptContext context = new TFDefaultJavaScriptContext(activity, webView) {
            @Override
            protected void buildEventHandlerList() {
                eventHandlers.add(new CloseWebViewHandler(data -> closedWith = data));
                eventHandlers.add(new IconMenuHandler(items -> menu = items));
                eventHandlers.add(new OpenSecondWebpageHandler((title, url) -> opened = new String[]{title, url}));
                eventHandlers.add(new SystemInfoHandler());
                eventHandlers.add(new SkipCommunityHandler());
                eventHandlers.add(new ShowH5DialogHandler());
                eventHandlers.add(new SendEmailHandler());
                eventHandlers.add(new TradeSessionOutHandler());
                eventHandlers.add(new LoginOutHandler());
                eventHandlers.add(new JumpNativeHandler());
            }
        };
        // the page reaches it as window.nativeObject
        new WebViewBuilder(activity).setJavaScriptContext(context).configure(webView, true);
        js = (TFAbstractJavaScriptContext) shadowOf(webView).getJavascriptInterface("nativeObject");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void handlersAreFoundByTheirActionNameInAnyCase() {
        js.handleMsgWithParam("closeWebViewController", "{\"a\":1}");
        assertEquals("{\"a\":1}", closedWith);

        js.handleMsgWithParam("SETICONMENU", "{\"items\":[{\"iconUrl\":\"i.png\",\"linkUrl\":\"https://x/y\"}]}");
        assertEquals(1, menu.size());
        assertEquals("https://x/y", menu.get(0).linkUrl);

        js.handleMsgWithParam("openSecondWebpage", "{\"title\":\"T\",\"url\":\"https://x/2\"}");
        assertArrayEquals(new String[]{"T", "https://x/2"}, opened);
    }

    @Test
    public void unknownOrEmptyNamesAreIgnored() {
        assertEquals("", js.handleMsgWithParam("noSuchHandler", "{}"));
        assertEquals("", js.handleMsgWithParam("", "{}"));
        assertNull(closedWith);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void checkJsApiAnswersWhichNamesTheAppHandles() {
        js.checkJsApi("[\"handleMsgWithParam.sendEmail\",\"handleMsgWithParam.nope\"]");
        idle();
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("\"handleMsgWithParam.sendEmail\":true"));
        assertTrue(script, script.contains("\"handleMsgWithParam.nope\":false"));
    }

    @Test
    public void sendEmailStartsTheMailChooser() {
        js.handleMsgWithParam("sendEmail", "{\"emailAddress\":\"a@b.c\",\"emailTitle\":\"S\",\"emailContent\":\"B\"}");
        idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"a@b.c"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("S", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("B", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void showH5DialogShowsTheDialogAndRunsThePagesCallbackOnOk() {
        js.handleMsgWithParam("showH5Dialog",
                "{\"title\":\"Hi\",\"dialog_message\":\"Body\",\"okText\":\"OK\",\"okCallback\":\"done()\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("Hi", ((TextView) dialog.findViewById(R.id.text_title)).getText().toString());
        assertEquals("Body", ((TextView) dialog.findViewById(R.id.dialog_message_tv)).getText().toString());
        dialog.findViewById(R.id.dialog_ok_btn).performClick();
        idle();
        assertEquals("javascript:done()", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void tradeSessionOutShowsTheExpiryDialogOncePerSession() {
        LoginExpiredDialogManager.getInstance().buildDialog(activity);
        SessionManager.getInstance().setSession(new TFSession());
        js.handleMsgWithParam("tradeSessionOut", "");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("登录状态过期，请重新登录",
                ((TextView) dialog.findViewById(R.id.dialog_message_tv)).getText().toString());
        dialog.dismiss();

        js.handleMsgWithParam("tradeSessionOut", "");
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        SessionManager.getInstance().clearSession();
    }

    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onLogout(UserLogoutEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onLogin(LoginEvent event) {
        events.add(event);
    }

    @Test
    public void tfLoginOutSignsTheUserOutAndTellsTheApp() {
        AppSettings.getInstance().setValue(AppSettings.KEY_IS_REGISTED, "true");
        AppSettings.getInstance().setValue(AppSettings.KEY_USER_TELEPHONE, "85291234567");
        EventBus.getDefault().register(this);
        try {
            js.handleMsgWithParam("tfLoginOut", "{\"loginOutType\":\"2\"}");
            assertEquals(1, events.size());
            assertEquals("true", AppSettings.getInstance().getString(AppSettings.KEY_IS_REGISTED));

            js.handleMsgWithParam("tfLoginOut", "{\"loginOutType\":\"1\"}");
            assertTrue(events.get(1) instanceof UserLogoutEvent);
            assertTrue(events.get(2) instanceof LoginEvent);
            assertEquals("false", AppSettings.getInstance().getString(AppSettings.KEY_IS_REGISTED));
            assertEquals("", AppSettings.getInstance().getString(AppSettings.KEY_USER_TELEPHONE));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void jumpNativeFunctionAsksForAnUpdateWhenThePageNeedsANewerApp() {
        js.handleMsgWithParam("jumpNativeFunction", "{\"jumpUri\":\"/app/main\",\"valid_version\":\"99.0.0\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.logo_update_icon),
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
    }

    @Test
    public void jumpNativeFunctionOpensTheLinkedScreenWithThePagesParameters() throws Exception {
        js.handleMsgWithParam("jumpNativeFunction",
                "{\"jumpUri\":\"talladex://quote/detail?code=00700\",\"channelCode\":\"c1\",\"needUserLogin\":\"1\"}");
        // the app's route interceptor hands the native jump to the stock detail's route handler, on the main thread
        for (int i = 0; i < 1000 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(5);
            idle();
        }
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DzStockDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("talladex://quote/detail?code=00700", intent.getStringExtra("url"));
        assertEquals("c1", intent.getStringExtra("channelCode"));
        assertTrue(intent.getBooleanExtra("key_need_userlogin", false));
        assertFalse(intent.getBooleanExtra("key_need_tradelogin", true));
    }

    @Test
    public void skipCommunityIsRemembered() {
        js.handleMsgWithParam("skipCommunity", "");
        assertEquals("1", AppSettings.getInstance().getString(AppSettings.KEY_USER_SKIP_COMMUNITY));
    }

    @Test
    public void getSystemInfoAnswersThePhoneOfARegisteredUserOnly() {
        AppSettings.getInstance().setValue(AppSettings.KEY_USER_TELEPHONE, "85291234567");
        js.handleMsgWithParam("getSystemInfo", "");
        idle();
        assertEquals("javascript:getSystemInfoCallback('{\"phoneNumber\":\"\"}')", shadowOf(webView).getLastLoadedUrl());

        AppSettings.getInstance().setValue(AppSettings.KEY_IS_REGISTED, "true");
        AppSettings.getInstance().setValue(AppSettings.KEY_USER_TELEPHONE, "85291234567");
        js.handleMsgWithParam("getSystemInfo", "");
        idle();
        assertEquals("javascript:getSystemInfoCallback('{\"phoneNumber\":\"85291234567\"}')",
                shadowOf(webView).getLastLoadedUrl());
    }
}
