package com.talladex.base.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.talladex.base.R;
import com.talladex.base.data.config.SessionManager;
import com.talladex.base.data.model.TFSession;
import com.talladex.base.util.MessageDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import event.LoginEvent;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** The skin the app's start sets up, which the edit texts read their colours from. */
    @org.junit.Before
    public void initSkin() {
        skin.support.SkinCompatManager.withoutActivity(org.robolectric.RuntimeEnvironment.getApplication());
    }

    @Test
    public void messageDialogShowsItsTextAndClosesAfterTwoSeconds() {
        MessageDialog.show(activity, "请输入手机号码");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("请输入手机号码", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());

        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void operateDialogShowsTitleAndMessageAndCallsBackOnEachButton() {
        List<String> calls = new ArrayList<>();
        OperateDialogBuilder builder = new OperateDialogBuilder(activity).create()
                .setTitle("提示")
                .setMessage("确定退出登录？")
                .setConfirmButton("退出", v -> calls.add("confirm"))
                .setCancelButton("", v -> calls.add("cancel"));
        builder.show();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(builder.isShowing());
        assertEquals("提示", text(dialog, R.id.text_title));
        assertEquals("确定退出登录？", text(dialog, R.id.dialog_message_tv));
        assertEquals("退出", text(dialog, R.id.dialog_ok_btn));
        assertEquals("取消", text(dialog, R.id.dialog_cancel_btn));

        dialog.findViewById(R.id.dialog_cancel_btn).performClick();
        dialog.findViewById(R.id.dialog_ok_btn).performClick();
        assertEquals(List.of("cancel", "confirm"), calls);
    }

    @Test
    public void operateDialogWithoutCancelHidesButtonAndDivider() {
        OperateDialogBuilder builder = new OperateDialogBuilder(activity).create()
                .setMessage("登录状态过期，请重新登录").hideCancelButton();
        builder.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_cancel_btn).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.line).getVisibility());

        // a confirm button nobody configured just closes the dialog
        dialog.findViewById(R.id.dialog_ok_btn).performClick();
        assertFalse(builder.isShowing());
    }

    @Test
    public void confirmDialogWithInputRefusesEmptyTextAndCallsBackOnEachButton() {
        List<String> calls = new ArrayList<>();
        ConfirmDialogBuilder builder = new ConfirmDialogBuilder(activity).create();
        builder.setTitle("分组名称").setEditInput("", "请输入分组名称")
                .setConfirmButton("保存", v -> calls.add("confirm " + builder.getInputText()))
                .setCancelButton("", v -> calls.add("cancel"));
        builder.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("分组名称", text(dialog, R.id.text_title));
        assertEquals("保存", text(dialog, R.id.dialog_ok_btn));

        dialog.findViewById(R.id.dialog_ok_btn).performClick();
        assertTrue(calls.isEmpty());
        assertEquals("请输入内容", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());

        ((TextView) dialog.findViewById(R.id.dialog_et)).setText(" 港股 ");
        dialog.findViewById(R.id.dialog_ok_btn).performClick();
        dialog.findViewById(R.id.dialog_cancel_btn).performClick();
        assertEquals(List.of("confirm 港股", "cancel"), calls);
        assertFalse(builder.isShowing());
    }

    @Test
    public void loginExpiredDialogShowsOncePerSessionAndConfirmPostsLogout() {
        LoginSubscriber subscriber = new LoginSubscriber();
        List<LoginEvent> events = subscriber.events;
        EventBus.getDefault().register(subscriber);
        try {
            SessionManager.getInstance().setSession(new TFSession());
            LoginExpiredDialogManager.getInstance().buildDialog(activity);

            LoginExpiredDialogManager.getInstance().showExpiredDialog();
            ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("登录状态过期，请重新登录", text(dialog, R.id.dialog_message_tv));
            assertEquals(View.GONE, dialog.findViewById(R.id.dialog_cancel_btn).getVisibility());

            dialog.findViewById(R.id.dialog_ok_btn).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(1, events.size());
            assertTrue(events.get(0).logout);

            // the session is locked now: a second expiry shows nothing
            LoginExpiredDialogManager.getInstance().showExpiredDialog();
            ShadowLooper.idleMainLooper();
            assertFalse(dialog.isShowing());
            assertTrue(ShadowDialog.getLatestDialog() == dialog);
        } finally {
            EventBus.getDefault().unregister(subscriber);
            SessionManager.getInstance().clearSession();
        }
    }

    @Test
    public void loginExpiredDialogStillShowsAfterAnExpiryThatFoundItsActivityFinishing() {
        try {
            SessionManager.getInstance().setSession(new TFSession());
            Activity finished = Robolectric.buildActivity(Activity.class).setup().get();
            LoginExpiredDialogManager.getInstance().buildDialog(finished);
            finished.finish();
            LoginExpiredDialogManager.getInstance().showExpiredDialog();

            LoginExpiredDialogManager.getInstance().buildDialog(activity);
            LoginExpiredDialogManager.getInstance().showExpiredDialog();
            ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog != null && dialog.isShowing());
            assertEquals("登录状态过期，请重新登录", text(dialog, R.id.dialog_message_tv));
        } finally {
            SessionManager.getInstance().clearSession();
        }
    }

    public static class LoginSubscriber {
        final List<LoginEvent> events = new ArrayList<>();

        @Subscribe
        public void onLogin(LoginEvent event) {
            events.add(event);
        }
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
